/*
 * Robolectric tests that drive MainActivity's Execute keys for Google sign-in, leaderboards,
 * achievements, game-service screens and sharing. Each test first empties the static records of
 * Unity messages, scores and achievements, then builds the activity. It runs keys through Execute,
 * which also runs the work they post to the main looper, and then checks what reached Unity, the
 * dialogs, the log, the recorded game state or the started intents.
 */
package com.daltator.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.unity3d.player.UnityPlayer;
import com.zennotec.BlueEngine.xGooglePlayGameService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest
{
	MainActivity Activity;
	/**
	 * The first row of achievement IDs; the tests use its first two entries.
	 */
	String[] Ids = xGooglePlayGameService.AchievementIDs[0];

	@Before
	public void Start()
	{
		// Clears records held in static collections so each test starts from empty ones.
		UnityPlayer.Messages.clear();
		Games.Leaderboards.Scores.clear();
		Games.Achievements.Console.clear();
		Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void Execute(String Key, String... Param)
	{
		// Fails the test when Execute does not know the key; idling afterwards lets posted work
		// finish before the assertions run.
		assertTrue(Activity.Execute(Key, Param));
		shadowOf(Looper.getMainLooper()).idle();
	}

	String LastSent()
	{
		// Joins fields 1 and 2 of the newest message, so a message {x, "GoogleLogin", "0"} gives
		// "GoogleLogin 0"; at least one message must have been sent.
		String[] m = UnityPlayer.Messages.get(UnityPlayer.Messages.size() - 1);
		return m[1] + " " + m[2];
	}

	String Dialog()
	{
		// Needs an alert dialog to have been shown already.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	void SignIn()
	{
		shadowOf(AccountManager.get(Activity)).addAccount(new Account("player@gmail.com", "com.google"));
		Execute("GoogleLogin");
	}

	@Test
	public void LoginSendsTheDevicesPlayer_WithoutAnAccountItFails()
	{
		Execute("GoogleLogin");
		assertEquals("GoogleLogin 0", LastSent());
		assertEquals("Sign-in could not be completed. Please try again later.", Dialog());

		SignIn();
		assertTrue(LastSent().matches("GoogleLogin 1\\|Novice\\|\\d+\\|player"));
		Execute("IsGoogleLogin");
		assertEquals("IsGoogleLogin 1", LastSent());
		Execute("GoogleLogout");
		assertEquals("GoogleLogout 0", LastSent());
		Execute("IsGoogleLogin");
		assertEquals("IsGoogleLogin 0", LastSent());
	}

	@Test
	public void ScoresAndAchievementsReachTheGameService()
	{
		Games.Achievements.Define(Ids[0], Achievement.TYPE_INCREMENTAL, 10);
		Games.Achievements.Define(Ids[1], Achievement.TYPE_STANDARD, 1);
		SignIn();

		Execute("UpdateLeaderboard", "0", "12.345");
		// The score 12.345 is stored as 12345, that is, scaled by 1000.
		assertEquals(Long.valueOf(12345), Games.Leaderboards.Scores.get(xGooglePlayGameService.LeaderBoardIDs[0]));
		Execute("UpdateAchievement", "0", "0", "3", "true");
		// A later update of 2 leaves the 3 steps in place and logs that the step is already
		// completed.
		Execute("UpdateAchievement", "0", "0", "2", "false");
		assertEquals(3, Games.Achievements.Console.get(Ids[0]).getCurrentSteps());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("already completed step")));
		Execute("UpdateAchievement", "0", "1", "0", "false");
		assertEquals(Achievement.STATE_UNLOCKED, Games.Achievements.Console.get(Ids[1]).getState());

		// With -1 in place of an index both achievements are handled: the first reaches its 10
		// steps and unlocks, and the already unlocked second is logged.
		Execute("UpdateAchievement", "0", "-1", "10", "false");
		assertEquals(Achievement.STATE_UNLOCKED, Games.Achievements.Console.get(Ids[0]).getState());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("already been completed. ID =" + Ids[1])));
		// A first field of 1 leads to an ID that the log reports it cannot find.
		Execute("UpdateAchievement", "1", "0", "1", "true");
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("Can not find your ID")));
	}

	@Test
	public void ScreensNeedSignIn_AndACancelledSignInIsShown()
	{
		// Before sign-in, opening screens and resetting show dialogs, and scores are not recorded.
		Execute("OpenLeaderboard");
		assertEquals("Leaderboards not available.", Dialog());
		Execute("UpdateLeaderboard", "0", "5");
		assertTrue(Games.Leaderboards.Scores.isEmpty());
		Execute("ResetAchievements");
		assertEquals("Sign-in could not be completed. Please try again later.", Dialog());

		// Results for request 9001 finish sign-in: a cancel shows a failure, and an OK with an
		// account present logs in.
		Activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		assertEquals("Sign-in failed.", Dialog());
		shadowOf(AccountManager.get(Activity)).addAccount(new Account("player@gmail.com", "com.google"));
		Activity.onActivityResult(9001, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LastSent().startsWith("GoogleLogin 1"));

		Execute("OpenAchievement");
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(Activity).getNextStartedActivity().getAction());
		// Share joins its two fields with a space into a plain-text intent.
		Execute("Share", "Come and play", "https://example.com/daltator");
		Intent Share = shadowOf(Activity).getNextStartedActivity();
		assertEquals("text/plain", Share.getType());
		assertEquals("Come and play https://example.com/daltator", Share.getStringExtra(Intent.EXTRA_TEXT));
		// An unknown key makes Execute return false instead of failing.
		assertFalse(Activity.Execute("NoSuchKey"));
	}
}
