// Stand-in for Google Play Games' achievements (a game service, not rebuilt). The game's
// achievements are whatever the host defines in Console, as the Play console would; increment,
// setSteps and unlock change them there, and load answers a snapshot of them.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Achievements
{
    public interface LoadAchievementsResult
    {
        AchievementBuffer getAchievements();
    }

    public final Map<String, Achievement> Console = new LinkedHashMap<String, Achievement>();

    public void Define(String ID, int Type, int TotalSteps) { Console.put(ID, new Achievement(ID, Type, TotalSteps)); }

    public void increment(GoogleApiClient Client, String ID, int Steps)
    {
        Achievement a = Console.get(ID);
        if (a != null) a.SetSteps(a.CurrentSteps + Steps);
    }

    public void setSteps(GoogleApiClient Client, String ID, int Steps)
    {
        Achievement a = Console.get(ID);
        if (a != null && Steps > a.CurrentSteps) a.SetSteps(Steps);
    }

    public void unlock(GoogleApiClient Client, String ID)
    {
        Achievement a = Console.get(ID);
        if (a != null) a.State = Achievement.STATE_UNLOCKED;
    }

    public PendingResult<LoadAchievementsResult> load(GoogleApiClient Client, boolean ForceReload)
    {
        List<Achievement> Snapshot = new ArrayList<Achievement>();
        for (Achievement a : Console.values()) Snapshot.add(a.Copy());
        return new PendingResult<LoadAchievementsResult>(() -> new AchievementBuffer(Snapshot));
    }

    public Intent getAchievementsIntent(GoogleApiClient Client) { return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"); }
}
