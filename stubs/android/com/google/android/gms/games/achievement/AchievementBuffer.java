// Stand-in for Google Play Games' AchievementBuffer (see Achievements).
package com.google.android.gms.games.achievement;

import java.util.Iterator;
import java.util.List;

public class AchievementBuffer implements Iterable<Achievement>
{
    final List<Achievement> Items;

    AchievementBuffer(List<Achievement> Items) { this.Items = Items; }

    public Iterator<Achievement> iterator() { return Items.iterator(); }
}
