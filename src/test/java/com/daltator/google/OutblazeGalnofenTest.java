/*
 * Robolectric tests that drive MainActivity through its Execute command entry point and check what
 * comes back. The checks look at the newest entry in UnityPlayer.Messages, the captured log, alert
 * dialogs and started activities. Before each test, the static Unity message list and Session user
 * id are reset, and then a fresh activity is built. Execute asserts that the command was accepted
 * and then drains the main looper, so work the command posted has run before any assertion. Handle
 * registers a fake viewer app for a URL scheme so that link commands have something to resolve to.
 */
package com.daltator.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.InAppBilling;
import com.facebook.Session;
import com.unity3d.player.UnityPlayer;

import galnofen.android.message.Messages;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OutblazeGalnofenTest
{
	MainActivity Activity;

	@Before
	public void Start()
	{
		// These are statics, so without this reset messages and the logged-in user from an earlier
		// test would leak into this one.
		UnityPlayer.Messages.clear();
		Session.UserId = null;
		Session.openActiveSession(null);
		Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void Execute(String Key, String... Param)
	{
		assertTrue(Activity.Execute(Key, Param));
		// Idling runs callbacks the command posted to the main thread; assertions made before it
		// could see no message yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String LastSent()
	{
		// Reads the newest message and joins its second and third elements with a space, e.g. {x,
		// "IsOffers", "1"} gives "IsOffers 1". An empty list throws here, so tests expecting no
		// message check isEmpty instead.
		String[] m = UnityPlayer.Messages.get(UnityPlayer.Messages.size() - 1);
		return m[1] + " " + m[2];
	}

	boolean Logged(String Text)
	{
		// Matches by substring over every log line captured during the test, not just the latest
		// one.
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(Text));
	}

	void Handle(String Scheme, String Package)
	{
		// Builds a VIEW filter for the scheme with the default category and attaches it to a
		// made-up component such as "com.android.browser.View". The activity is added first so
		// that the filter has a component to hang on.
		IntentFilter Filter = new IntentFilter(Intent.ACTION_VIEW);
		Filter.addDataScheme(Scheme);
		Filter.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName Viewer = new ComponentName(Package, Package + ".View");
		shadowOf(Activity.getPackageManager()).addActivityIfNotPresent(Viewer);
		shadowOf(Activity.getPackageManager()).addIntentFilterForActivity(Viewer, Filter);
	}

	@Test
	public void EventsRequestTheirTakeover_OffersAnswerAvailability()
	{
		Execute("IsOffers");
		assertEquals("IsOffers 1", LastSent());
		Execute("ShowTakeovers");
		assertEquals("BackButtonDown 1", LastSent());
		assertEquals("Takeover for featured", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// The dismiss listener runs through the looper, so the log check only passes after this
		// idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Logged("onTakeoverDismiss"));
		Execute("PayPerAction", "5");
		assertEquals("BackButtonDown 0", LastSent());
		// Level 5 has no takeover, so PayPerAction answers BackButtonDown 0 and logs the event
		// name it looked for.
		assertTrue(Logged("No takeover available for Reached_Level_5"));
	}

	@Test
	public void StoreListsVisiblePackages_PurchasesEndCancelledFailedOrPaid()
	{
		Execute("QueryProductPackages");
		// The first query sends nothing to Unity; only the second call yields the list.
		assertTrue(UnityPlayer.Messages.isEmpty());
		Execute("QueryProductPackages");
		// Layout is a count, then six '|'-ended fields per product: id, title, a 1, price, price
		// text and description, for two products here.
		assertEquals("QueryProductPackages 2|moonstone_10|10 Moonstones|1|0.99|Price: $0.99|A pouch of moonstones|"
			+ "moonstone_60|60 Moonstones|1|4.99|Local Price: KRW 5,500|A chest of moonstones|", LastSent());

		Execute("InAppPurchase", "moonstone_10");
		assertEquals("InAppPurchase 0|Purchase|Purchase cancelled", LastSent());
		Execute("InAppPurchase", "gold_1");
		assertEquals("InAppPurchase 0|Purchase|galnofen.android.virtualstore.exception.VirtualStoreException: Unknown product package: gold_1", LastSent());
		// Paid is a static switch; resetting it in finally keeps a failed assertion from leaving
		// later purchases paid.
		InAppBilling.Paid = true;
		try
		{
			Execute("InAppPurchase", "moonstone_60");
		}
		finally
		{
			InAppBilling.Paid = false;
		}
		// A paid purchase reports the bought quantity, 60, then a title and a mail notice, instead
		// of 0.
		assertEquals("InAppPurchase 60|Moonstones (iap)|You have received Moonstones from iap\nPlease check your mail.", LastSent());
	}

	@Test
	public void FacebookLoginSendsTheUsersId_LogoutNeedsASession()
	{
		// With no user id the login only logs a failure and sends nothing.
		Execute("FacebookLogin");
		assertTrue(UnityPlayer.Messages.isEmpty());
		assertTrue(Logged("onFacebookLogin: Failed"));
		Session.UserId = "100004321";
		Execute("FacebookLogin");
		assertEquals("FacebookLogin 100004321", LastSent());
		Execute("FacebookLogout");
		assertEquals("FacebookLogout Successful", LastSent());
		Execute("FacebookLogout");
		// The first logout ended the session, so a second one reports Failed.
		assertEquals("FacebookLogout Failed", LastSent());
	}

	@Test
	public void LinksOpenAViewer_TheFanPageFallsBackToTheWeb()
	{
		Execute("TermsOfService");
		// With no app able to view http, the terms link starts nothing.
		assertNull(shadowOf(Activity).getNextStartedActivity());
		Handle("http", "com.android.browser");
		Handle("https", "com.android.chrome");
		Execute("PrivacyPolicy");
		assertEquals("http://www.publisher.example/privacy_for_android.html", shadowOf(Activity).getNextStartedActivity().getDataString());
		Execute("FacebookFanPage");
		assertEquals("https://www.facebook.com/ExampleFanPage", shadowOf(Activity).getNextStartedActivity().getDataString());
		Handle("fb", "com.facebook.katana");
		// Once an fb handler exists, the fan page opens the app URI instead of the web page it
		// used before.
		Execute("FacebookFanPage");
		Intent Started = shadowOf(Activity).getNextStartedActivity();
		assertEquals("fb://page/000000000000000", Started.getDataString());
		assertFalse(MainActivity.OpenURL("market://details?id=com.daltator.google", false));
	}

	@Test
	public void PushedMessagesReachUnityOrTheLog() throws Exception
	{
		// A console product message keeps its own text, while an event source with no text gets
		// the Promotion title and stock text.
		Messages.receive(new JSONObject("{\"type\":\"product\",\"source\":\"console\",\"text\":\"Welcome gift\",\"bundles\":[{\"product\":\"moonstone\",\"quantity\":5}]}"));
		assertEquals("InAppPurchase 5|Moonstones (console)|Welcome gift", LastSent());
		Messages.receive(new JSONObject("{\"type\":\"product\",\"source\":\"event\",\"bundles\":[{\"product\":\"moonstone\",\"quantity\":7}]}"));
		assertEquals("InAppPurchase 7|Moonstones (Promotion)|You have received Moonstones from our Promotion. Please check your mail.", LastSent());
		Messages.receive(new JSONObject("{\"type\":\"text\",\"text\":\"Maintenance tonight\"}"));
		Messages.receive(new JSONObject("{\"notice\":\"new season\"}"));
		// Text and untyped messages only reach the log, and only after the looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Logged("onTextMessageReceive: {\"type\":\"text\",\"text\":\"Maintenance tonight\"}"));
		assertTrue(Logged("onUntypedMessageReceive: {\"notice\":\"new season\"}"));
	}
}
