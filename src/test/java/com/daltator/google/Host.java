/*
 * Runs MainActivity under Robolectric as one long test that executes a script of commands and
 * prints what each one caused. Run first wires up the application: the PushService binding, a
 * browser for web links and the Google+ callbacks. Then, for each script line, it calls Command,
 * Pump and Report in that order, so the output of a line's posted and background work is printed
 * under that line. Report keeps counters and the last dialog and toast it saw, so each piece of
 * output is printed once.
 */
package com.daltator.google;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;
import com.zennotec.pushservice.NoticeActivity;
import com.zennotec.pushservice.Push;
import com.zennotec.pushservice.PushService;

import galnofen.android.Galnofen;
import galnofen.android.googleplus.GooglePlus;
import galnofen.android.googleplus.GooglePlusOneButtonCallback;
import galnofen.android.googleplus.GooglePlusSessionCallback;
import galnofen.android.googleplus.exception.GooglePlusSessionException;
import galnofen.android.message.Messages;
import galnofen.android.plugins.GoogleplusPlugin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

// The host example: plays Unity's and the Android system's part for MainActivity, reading
// the commands file named by -Dcommands (one call a line, fields separated by '|'): Push calls,
// Execute keys, and the device's or a stand-in's part (GoogleAccount, DefineAchievement,
// FacebookUser, PushMessage, CloseDialog, InstallReferrer, OptOut, PickAccount, ClickPlusOne, Alarm)
// and GooglePlus calls (GooglePlus.login, GooglePlus.logout, GooglePlus.loadPlusOneButton|url)..
// It prints what reaches Unity, started intents and dialogs, the notifications and the notice list.
//   mvn -q test -Dtest=Host -Dsurefire.failIfNoSpecifiedTests=false -Dcommands=example/commands.txt
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PostedNotifications.class)
public class Host
{
    /**
     * Records every posted notification in a static list before the normal handling, so Run can
     * print them all at the end.
     */
    @Implements(NotificationManager.class)
    public static class PostedNotifications extends ShadowNotificationManager
    {
        static final List<Notification> Posted = new ArrayList<Notification>();

        @Implementation
        protected void notify(String Tag, int Id, Notification Noti)
        {
            Posted.add(Noti);
            super.notify(Tag, Id, Noti);
        }
    }

    Application App;
    ServiceController<PushService> Service;
    MainActivity Activity;
    /**
     * Log tags whose messages are always printed, whatever their level.
     */
    static final List<String> Tags = java.util.Arrays.asList("Galnofen", "GOOGLEPLUS", "Amplitude", "Kochava", "ConversionTracking");
    /**
     * How many bound service connections Pump has already seen, used to skip their entries among
     * the started services.
     */
    int Binds = 0;
    /**
     * Index of the next Unity message Report has not yet printed.
     */
    int Sent = 0;
    /**
     * Index of the next log entry Report has not yet looked at.
     */
    int Logged = 0;
    /**
     * The dialog and toast last seen, so that only new ones are printed.
     */
    AlertDialog LastDialog;
    Toast LastToast;
    /**
     * Set when the +1 button loads; ClickPlusOne needs that to have happened first.
     */
    PlusOneButton PlusOne;

    @Test
    public void Run() throws Exception
    {
        App = RuntimeEnvironment.getApplication();
        Service = Robolectric.buildService(PushService.class).create();
        // Makes binding to PushService return the binder of this created service, so the app and
        // Service.get() share one instance.
        shadowOf(App).setComponentNameAndServiceForBindService(new ComponentName(App, PushService.class), Service.get().onBind(null));
        // The activity is created, started and resumed before any command runs.
        Activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers a browser activity for http and https VIEW intents, so web links opened by the
        // code have an activity to resolve to.
        IntentFilter Browsing = new IntentFilter(Intent.ACTION_VIEW);
        Browsing.addDataScheme("http");
        Browsing.addDataScheme("https");
        Browsing.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName Browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(App.getPackageManager()).addActivityIfNotPresent(Browser);
        shadowOf(App.getPackageManager()).addIntentFilterForActivity(Browser, Browsing);

        // Galnofen.setCallback ignores callbacks until the SDK is ready, so these only register if
        // setting up the activity booted it.
        Galnofen.setCallback(new GooglePlusOneButtonCallback()
        {
            public void onGooglePlusOneButtonLoad(PlusOneButton Button) { PlusOne = Button; System.out.println("  +1 button loaded"); }
            public void onGooglePlusOneButtonClick(Intent Click) { System.out.println("  +1 clicked: " + Click); }
        });
        Galnofen.setCallback(new GooglePlusSessionCallback()
        {
            public void onGooglePlusLogin(GooglePlusSessionException e) { System.out.println("  Google+ login: " + (e == null ? "signed in" : e.getMessage())); }
            public void onGooglePlusLogout(GooglePlusSessionException e) { System.out.println("  Google+ logout: " + (e == null ? "signed out" : e.getMessage())); }
        });
        for (String Line : Files.readAllLines(Paths.get(System.getProperty("commands")), StandardCharsets.UTF_8))
        {
            // Blank lines and lines starting with # are skipped.
            if (Line.isBlank() || Line.startsWith("#")) continue;
            // The -1 limit keeps trailing empty fields: "Key|a|" gives the parameters "a" and "",
            // which counts for the argument-count match in Command.
            String[] Fields = Line.split("\\|", -1);
            String[] Params = java.util.Arrays.copyOfRange(Fields, 1, Fields.length);
            System.out.println("> " + Line);
            // An unknown command is reported and the script goes on.
            if (!Command(Fields[0], Params))
                System.out.println("  unknown command " + Fields[0]);
            // Pump before Report, so the output of work the command posted is reported with this
            // line.
            Pump();
            Report();
        }

        System.out.println("== Notifications");
        for (Notification n : PostedNotifications.Posted)
            System.out.println("  " + shadowOf(n).getContentTitle() + " : " + shadowOf(n).getContentText());
        System.out.println("== Play Games stand-in: scores " + Games.Leaderboards.Scores);
        for (Achievement a : Games.Achievements.Console.values())
            System.out.println("  achievement " + a.getAchievementId() + " steps " + a.getCurrentSteps() + (a.getState() == Achievement.STATE_UNLOCKED ? " unlocked" : ""));
        System.out.println("== Notice list");
        // Builds a fresh NoticeActivity and prints each row of its list; an adapter that is not
        // set prints nothing.
        ListView List = Robolectric.buildActivity(NoticeActivity.class).setup().get().getListView();
        for (int i = 0; List.getAdapter() != null && i < List.getAdapter().getCount(); i++)
        {
            android.view.View Row = List.getAdapter().getView(i, null, List);
            TextView Title = Row.findViewById(R.id.NoticeTitle);
            // Masking with 0xFFFFFF drops the alpha, so a color 0xFFFF0000 prints as #FF0000.
            System.out.println(String.format("  %s (#%06X) %s  [%s]", Title.getText(), Title.getCurrentTextColor() & 0xFFFFFF,
                ((TextView) Row.findViewById(R.id.NoticeBody)).getText(), ((TextView) Row.findViewById(R.id.NoticeTime)).getText()));
        }
    }

    /**
     * Returns false only when the activity's Execute does not know the key.
     */
    boolean Command(String Key, String[] Params) throws Exception
    {
        if (Key.equals("GoogleAccount"))
        {
            shadowOf(AccountManager.get(App)).addAccount(new Account(Params[0], "com.google"));
            return true;
        }
        if (Key.equals("FacebookUser"))
        {
            Session.UserId = Params[0];
            Session.UserName = Params[1];
            return true;
        }
        if (Key.equals("PushMessage"))
        {
            // Rejoins the fields with '|', because JSON that itself contains '|' was split apart
            // by Run.
            Messages.receive(new JSONObject(String.join("|", Params)));
            return true;
        }
        if (Key.equals("CloseDialog"))
        {
            // Throws if no dialog was shown; when the dialog is a takeover's, its dismiss listener
            // calls onTakeoverDismiss.
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
            return true;
        }
        if (Key.equals("InstallReferrer"))
        {
            // Sends the install-referrer broadcast with the given referrer extra to the receivers
            // registered for that action.
            App.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", Params[0]));
            return true;
        }
        if (Key.equals("OptOut"))
        {
            // Any value other than "true", ignoring case, sets usage tracking to false.
            Galnofen.getInstance().getGalnofenServices().getOptOut().setUsageTracking(Boolean.parseBoolean(Params[0]));
            return true;
        }
        if (Key.equals("PickAccount"))
        {
            // Plays the account picker's part: choose an account, then deliver an OK result for
            // the Google+ sign-in request code to the activity.
            GooglePlus.getPlusClient().ChooseAccount();
            Activity.onActivityResult(GoogleplusPlugin.GOOGLE_PLUS_REQUEST_CODE_SIGNIN, android.app.Activity.RESULT_OK, null);
            return true;
        }
        if (Key.equals("ClickPlusOne"))
        {
            PlusOne.performClick();
            return true;
        }
        if (Key.equals("DefineAchievement"))
        {
            // Any type other than "incremental" defines a standard achievement; the third field
            // must be an integer.
            Games.Achievements.Define(Params[0], Params[1].equals("incremental") ? Achievement.TYPE_INCREMENTAL : Achievement.TYPE_STANDARD, Integer.parseInt(Params[2]));
            return true;
        }
        if (Key.equals("Alarm"))
        {
            // Fires at most one alarm per command, the next scheduled one; with none scheduled the
            // command does nothing.
            ShadowAlarmManager Alarms = shadowOf(App.getSystemService(AlarmManager.class));
            if (Alarms.peekNextScheduledAlarm() != null)
                Alarms.fireAlarm(Alarms.peekNextScheduledAlarm());
            return true;
        }
        // A "GooglePlus." prefix selects GooglePlus and is stripped from the name, so
        // "GooglePlus.loadPlusOneButton|url" calls loadPlusOneButton with one string; every other
        // key is looked up on Push.
        Class<?> Owner = Key.startsWith("GooglePlus.") ? GooglePlus.class : Push.class;
        for (Method m : Owner.getMethods())
        {
            // Only public static methods whose parameter count equals the number of fields match,
            // and the first match is called with the fields as strings.
            if (m.getName().equals(Key.replace("GooglePlus.", "")) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == Params.length)
            {
                m.invoke(null, (Object[]) Params);
                return true;
            }
        }
        // Keys not handled above go to the activity.
        return Activity.Execute(Key, Params);
    }

    // What the user and Unity would see: messages to Unity, started activities, dialogs.
    void Report()
    {
        for (; Sent < UnityPlayer.Messages.size(); Sent++)
            System.out.println("  Unity <- " + UnityPlayer.Messages.get(Sent)[1] + " " + UnityPlayer.Messages.get(Sent)[2]);
        Intent Started;
        // getNextStartedActivity removes each intent it returns, so each started activity is
        // printed once.
        while ((Started = shadowOf(Activity).getNextStartedActivity()) != null)
            System.out.println("  started " + Started + " " + (Started.getExtras() == null ? "" : Started.getExtras().toString()));
        // && binds tighter than ||: an entry prints when it is a warning or worse under the app's
        // package tag, or starts with the fixed prefix, or has one of Tags; only its first line is
        // printed.
        for (; Logged < ShadowLog.getLogs().size(); Logged++)
            if (ShadowLog.getLogs().get(Logged).type >= Log.WARN && ShadowLog.getLogs().get(Logged).tag.equals(App.getPackageName())
                || ShadowLog.getLogs().get(Logged).msg.startsWith("Outblaze : ") || Tags.contains(ShadowLog.getLogs().get(Logged).tag))
                System.out.println("  log: " + ShadowLog.getLogs().get(Logged).msg.split("\n")[0]);
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != LastToast)
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        LastToast = ShadowToast.getLatestToast();
        AlertDialog Dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dialog shown and already dismissed within the same step is not printed.
        if (Dialog != null && Dialog != LastDialog && Dialog.isShowing())
            System.out.println("  dialog: " + shadowOf(Dialog).getMessage());
        LastDialog = Dialog;
    }

    // The system's part: run what was posted, start and stop PushService as asked.
    void Pump() throws InterruptedException
    {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives background threads time to post their results, which the second idle then runs.
        Thread.sleep(300);	// background work: the advertising id, Google+ setGp
        shadowOf(Looper.getMainLooper()).idle();
        // New bound connections since the last pump; e.g. Binds 1 and 2 connections now gives Skip
        // 1, so the first started-service entry is passed over.
        int Skip = shadowOf(App).getBoundServiceConnections().size() - Binds;
        Binds += Skip;
        Intent Started;
        while ((Started = shadowOf(App).getNextStartedService()) != null)
        {
            if (Skip-- > 0) continue;	// Robolectric lists a bindService too: binding starts nothing
            // Each start request reaches the one service instance with flags 0 and start id 1.
            Service.get().onStartCommand(Started, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each stop request calls onDestroy on that same instance, which stays in use for later
        // starts.
        while (shadowOf(App).getNextStoppedService() != null)
            Service.get().onDestroy();
    }
}
