/*
 * Tests for the Galnofen plugin framework as MainActivity boots it. The analytics and conversion
 * classes record each call in static Calls lists, which are cleared before every test, and
 * assertions read those lists and the captured log. Covered are boot and life cycle, the
 * advertiser id job, plugin loading rules, event and purchase mapping, install referrer and
 * opt-out, and Google Plus. The Google Plus test runs a local game server process on port 18080
 * and reads what it prints to see the posts the app makes.
 */
package galnofen.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amplitude.api.Amplitude;
import com.android.vending.billing.InAppBilling;
import com.daltator.google.MainActivity;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.plus.PlusOneButton;
import com.kochava.android.tracker.Feature;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.PluginManager;
import galnofen.android.core.plugin.callbacks.GoogleAdvertiserIdCallback;
import galnofen.android.extensions.GooglePlayServicesModule;
import galnofen.android.googleplus.GooglePlus;
import galnofen.android.googleplus.GooglePlusOneButtonCallback;
import galnofen.android.googleplus.GooglePlusSessionCallback;
import galnofen.android.googleplus.exception.GooglePlusSessionException;
import galnofen.android.message.Messages;
import galnofen.android.plugins.GoogleplusPlugin;
import galnofen.android.plugins.KochavaPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GalnofenPluginsTest {

	ActivityController<MainActivity> Controller;
	MainActivity Activity;
	/**
	 * Results of the Google Plus session callbacks, in the order they arrive.
	 */
	List<String> Session = new ArrayList<String>();

	@Before
	public void Start() {
		// The call lists are static and outlive a test, so they are emptied before the activity is
		// built and records its own calls.
		Amplitude.Calls.clear();
		Feature.Calls.clear();
		AdWordsConversionReporter.Calls.clear();
		Controller = Robolectric.buildActivity(MainActivity.class).setup();
		Activity = Controller.get();
	}

	void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean Logged(String Text) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(Text));
	}

	@Test
	public void BootLoadsPluginsAndModules_TheLifeCycleAndTheAdvertisingIdReachThem() throws Exception {
		assertTrue(Galnofen.isReady());
		assertTrue(Amplitude.Calls.contains("startSession"));
		assertTrue(Feature.Calls.contains("startSession"));
		// Setting up the activity starts both sessions; pausing it must end both.
		Controller.pause();
		assertTrue(Amplitude.Calls.contains("endSession"));
		assertTrue(Feature.Calls.contains("endSession"));

		ArrayBlockingQueue<String> AdIds = new ArrayBlockingQueue<String>(1);
		// The callback adds the id to a one-slot queue. Running the module's post-boot job, popped
		// from the stack, delivers it, and poll waits up to five seconds for it instead of reading
		// at once.
		Galnofen.setCallback((GoogleAdvertiserIdCallback) AdIds::add);
		new GooglePlayServicesModule().boot(Galnofen.getInstance());
		Galnofen.getInstance().getPostBootJobStack().pop().run();
		assertNotNull(AdIds.poll(5, TimeUnit.SECONDS));

		PluginManager Plugins = new PluginManager(Galnofen.getInstance());
		// Five entries test the loading rules. "missing" needs a class that is absent, "amplitude"
		// has an empty config and "nosuch" names no plugin; none of these is loaded. Kochava,
		// given an appId, is loaded. Conversion tracking with enabled false must send no report
		// for its id and label.
		Plugins.load(new JSONObject("{\"missing\": {}, \"amplitude\": {}, \"kochava\": {\"appId\": \"k1\"}, \"nosuch\": {},"
				+ " \"googleconversiontracking\": {\"enabled\": false, \"conversionId\": \"5\", \"label\": \"off\"}}"));
		assertNull(Plugins.getPlugin("missing"));
		assertNull(Plugins.getPlugin("amplitude"));
		assertNull(Plugins.getPlugin("nosuch"));
		assertNotNull(Plugins.getPlugin("kochava"));
		assertFalse(AdWordsConversionReporter.Calls.stream().anyMatch(c -> c.startsWith("report 5 off")));
	}

	@Test
	public void EventsAndPurchasesAreTrackedAsMapped() {
		// Level 5 is mapped for every tracker: Amplitude's event name, Kochava's "Level 5", and an
		// AdWords report carrying the id, label, value 1.00 and true.
		Activity.Execute("PayPerAction", "5");
		assertTrue(Amplitude.Calls.contains("logEvent level_5_reached"));
		assertTrue(Feature.Calls.contains("event Level 5 "));
		assertTrue(AdWordsConversionReporter.Calls.contains("report 987654322 level5 1.00 true"));
		// Level 9 has no mapping, so the trackers only log that they found none.
		Activity.Execute("PayPerAction", "9");
		assertTrue(Logged("PPA Code not found for eventName: Reached_Level_9"));
		assertTrue(Logged("kochava reportEvent key: Reached_Level_9 mapping not found."));

		// An unpaid purchase logs no revenue; only the paid one below does.
		Activity.Execute("InAppPurchase", "moonstone_60");
		assertFalse(Amplitude.Calls.stream().anyMatch(c -> c.startsWith("logRevenue")));
		InAppBilling.Paid = true;
		try {
			Activity.Execute("InAppPurchase", "moonstone_60");
		} finally {
			InAppBilling.Paid = false;
		}
		// Revenue carries the product id prefixed with the package, quantity 1, price 4.99, a
		// receipt JSON naming the product, and a signature token.
		assertTrue(Amplitude.Calls.stream().anyMatch(c -> c.matches("logRevenue com.daltator.google.moonstone_60 1 4.99 \\{.*\"productId\":\"com.daltator.google.moonstone_60\".*\\} \\S+")));
		assertTrue(Feature.Calls.contains("event com.daltator.google.moonstone_60 4.99 USD"));

		int Before = Feature.Calls.size();
		((KochavaPlugin) Galnofen.getInstance().getPluginManager().getPlugin("kochava")).onPurchaseEventComplete(new TrackIapInfo("p", "sku", 1, "ZZZ", 1));
		assertEquals(Before, Feature.Calls.size());
		assertTrue(Logged("Kochava : currency code not supported"));
	}

	@Test
	public void InstallReferrerAndOptOutReachTheTrackers() {
		// The referrer broadcast reaches receivers only after the looper idles.
		Activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=site"));
		Idle();
		assertTrue(Feature.Calls.contains("referrer utm_source=site"));
		assertTrue(AdWordsConversionReporter.Calls.contains("install referrer utm_source=site"));
		assertTrue(AdWordsConversionReporter.Calls.contains("registerReferrer null"));

		// Opting out limits Kochava tracking and disables AdWords automated reporting for id
		// 987654322, and opting back in reverses both; the newest entry in each list shows the
		// current state.
		Galnofen.getInstance().getGalnofenServices().getOptOut().setUsageTracking(true);
		assertEquals("setAppLimitTracking true", Feature.Calls.get(Feature.Calls.size() - 1));
		assertTrue(AdWordsConversionReporter.Calls.contains("disableAutomatedUsageReporting 987654322"));
		Galnofen.getInstance().getGalnofenServices().getOptOut().setUsageTracking(false);
		assertEquals("setAppLimitTracking false", Feature.Calls.get(Feature.Calls.size() - 1));
		assertEquals("enableAutomatedUsageReporting 987654322", AdWordsConversionReporter.Calls.get(AdWordsConversionReporter.Calls.size() - 1));
	}

	@Test
	public void GooglePlusSignsInPostsThePlayer_LogsOutAndPlusOnes() throws Exception {
		Galnofen.setCallback(new GooglePlusSessionCallback() {
			// An empty suffix after "login " or "logout " means the callback came with no
			// exception.
			public void onGooglePlusLogin(GooglePlusSessionException e) { Session.add("login " + (e == null ? "" : e.getClass().getSimpleName())); }
			public void onGooglePlusLogout(GooglePlusSessionException e) { Session.add("logout " + (e == null ? "" : e.getMessage())); }
		});
		PlusOneButton[] Button = new PlusOneButton[1];
		Galnofen.setCallback(new GooglePlusOneButtonCallback() {
			public void onGooglePlusOneButtonLoad(PlusOneButton plusOneButton) { Button[0] = plusOneButton; }
			public void onGooglePlusOneButtonClick(Intent intent) { }
		});
		Idle();
		assertFalse(GooglePlus.isLoggedIn());
		// Logging out while not logged in still reports a logout with no error.
		GooglePlus.logout();
		assertEquals("logout ", Session.get(0));

		// The server is started as a separate JVM. It prints one line when ready and then one line
		// per request, the path followed by the posted JSON.
		Process Server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServer.java", "18080", "example/server-data.txt")
				.redirectErrorStream(true).start();
		try {
			BufferedReader Out = new BufferedReader(new InputStreamReader(Server.getInputStream(), StandardCharsets.UTF_8));
			Out.readLine();
			// A Google account is added so that sign-in has one to use; the posted accountname is
			// checked against it.
			shadowOf(AccountManager.get(Activity)).addAccount(new Account("player@gmail.com", "com.google"));
			GooglePlus.login();
			Idle();
			assertTrue(GooglePlus.isLoggedIn());
			String Posted = Out.readLine();
			assertTrue(Posted, Posted.matches("/api \\{\"method\":\"setGp\",\"params\":\\{\"gptok\":\"token-.+\",\"accountname\":\"player@gmail.com\",\"profile\":\\{.*\"displayName\":\"player\".*"));
			// Granting the scope makes the app post setGp again. That post is awaited on another
			// thread for up to ten seconds, so a missing post fails the test rather than blocking
			// readLine forever.
			Galnofen.onActivityResult(Activity, GoogleplusPlugin.GOOGLE_PLUS_REQUEST_CODE_SCOPE_SETGP, Activity.RESULT_OK, null);	// the scope granted
			assertTrue(CompletableFuture.supplyAsync(() -> { try { return Out.readLine(); } catch (IOException e) { return ""; } })
					.get(10, TimeUnit.SECONDS).startsWith("/api {\"method\":\"setGp\""));
		} finally {
			Server.destroy();
		}

		GooglePlus.loadPlusOneButton("https://example.com/daltator");
		Idle();
		// Clicking the loaded +1 button logs plus_one and starts the PLUS_ONE action.
		Button[0].performClick();
		assertTrue(Amplitude.Calls.contains("logEvent plus_one"));
		assertEquals("com.google.android.gms.plus.action.PLUS_ONE", shadowOf(Activity).getNextStartedActivity().getAction());

		// A pushed googleplus logout message signs out and fires the logout callback with no
		// error.
		Messages.receive(new JSONObject("{\"method\":\"googleplus\",\"params\":{\"method\":\"logout\"}}"));
		assertFalse(GooglePlus.isLoggedIn());
		assertEquals("logout ", Session.get(Session.size() - 1));
		GooglePlus.login();	// before the reconnect fails: its failure opens the account picker, once
		Idle();
		int Pickers = 0;
		// Counts only sign-in requests among everything started for a result; exactly one account
		// picker is expected.
		for (ShadowActivity.IntentForResult i; (i = shadowOf(Activity).getNextStartedActivityForResult()) != null;)
			if (i.requestCode == GoogleplusPlugin.GOOGLE_PLUS_REQUEST_CODE_SIGNIN) Pickers++;
		assertEquals(1, Pickers);
		// Cancelling the picker reports the login as a cancelled-session exception.
		Galnofen.onActivityResult(Activity, GoogleplusPlugin.GOOGLE_PLUS_REQUEST_CODE_SIGNIN, Activity.RESULT_CANCELED, null);
		assertEquals("login GooglePlusSessionCancelledException", Session.get(Session.size() - 1));
		// Choosing an account and returning OK completes the sign-in once the looper idles.
		GooglePlus.getPlusClient().ChooseAccount();
		Galnofen.onActivityResult(Activity, GoogleplusPlugin.GOOGLE_PLUS_REQUEST_CODE_SIGNIN, Activity.RESULT_OK, null);
		Idle();
		assertTrue(GooglePlus.isLoggedIn());
	}
}
