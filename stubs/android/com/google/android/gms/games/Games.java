// Stand-in for Google Play Games (a game service, not rebuilt): the player is the signed-in
// Google account; submitted scores are kept in Leaderboards.Scores (the best per leaderboard).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;

import java.util.HashMap;
import java.util.Map;

public final class Games
{
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final PlayersApi Players = new PlayersApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final Achievements Achievements = new Achievements();

    public static String getCurrentAccountName(GoogleApiClient Client) { return Client.AccountName; }

    public static class PlayersApi
    {
        public Player getCurrentPlayer(GoogleApiClient Client) { return new Player(Client.AccountName); }
    }

    public static class LeaderboardsApi
    {
        public final Map<String, Long> Scores = new HashMap<String, Long>();

        public void submitScore(GoogleApiClient Client, String LeaderboardId, long Score) { Scores.merge(LeaderboardId, Score, Math::max); }

        public Intent getAllLeaderboardsIntent(GoogleApiClient Client) { return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS"); }
    }
}
