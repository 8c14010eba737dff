package com.daltator.google;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;
import com.zennotec.pushservice.NoticeActivity;
import com.zennotec.pushservice.Push;
import com.zennotec.pushservice.PushService;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowNotificationManager;

// The host example: plays Unity's and the Android system's part for MainActivity, reading
// the commands file named by -Dcommands (one call a line, fields separated by '|'), then
// prints what reached Unity, the notifications posted and the notice list.
//   mvn -q test -Dtest=Host -Dsurefire.failIfNoSpecifiedTests=false -Dcommands=example/commands.txt
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PostedNotifications.class)
public class Host
{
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
    int Binds = 0;

    @Test
    public void Run() throws Exception
    {
        App = RuntimeEnvironment.getApplication();
        Service = Robolectric.buildService(PushService.class).create();
        shadowOf(App).setComponentNameAndServiceForBindService(new ComponentName(App, PushService.class), Service.get().onBind(null));
        Activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (String Line : Files.readAllLines(Paths.get(System.getProperty("commands")), StandardCharsets.UTF_8))
        {
            if (Line.isBlank() || Line.startsWith("#")) continue;
            String[] Fields = Line.split("\\|", -1);
            String[] Params = java.util.Arrays.copyOfRange(Fields, 1, Fields.length);
            System.out.println("> " + Line);
            if (!Command(Fields[0], Params))
                System.out.println("  unknown command " + Fields[0]);
            Pump();
        }

        System.out.println("== What reached Unity");
        for (String[] m : UnityPlayer.Messages)
            System.out.println("  " + m[1] + " " + m[2]);
        System.out.println("== Notifications");
        for (Notification n : PostedNotifications.Posted)
            System.out.println("  " + shadowOf(n).getContentTitle() + " : " + shadowOf(n).getContentText());
        System.out.println("== Notice list");
        ListView List = Robolectric.buildActivity(NoticeActivity.class).setup().get().getListView();
        for (int i = 0; i < List.getAdapter().getCount(); i++)
        {
            android.view.View Row = List.getAdapter().getView(i, null, List);
            TextView Title = Row.findViewById(R.id.NoticeTitle);
            System.out.println(String.format("  %s (#%06X) %s  [%s]", Title.getText(), Title.getCurrentTextColor() & 0xFFFFFF,
                ((TextView) Row.findViewById(R.id.NoticeBody)).getText(), ((TextView) Row.findViewById(R.id.NoticeTime)).getText()));
        }
    }

    boolean Command(String Key, String[] Params) throws Exception
    {
        if (Key.equals("Alarm"))
        {
            ShadowAlarmManager Alarms = shadowOf(App.getSystemService(AlarmManager.class));
            if (Alarms.peekNextScheduledAlarm() != null)
                Alarms.fireAlarm(Alarms.peekNextScheduledAlarm());
            return true;
        }
        for (Method m : Push.class.getMethods())
        {
            if (m.getName().equals(Key) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == Params.length)
            {
                m.invoke(null, (Object[]) Params);
                return true;
            }
        }
        return false;
    }

    // The system's part: run what was posted, start and stop PushService as asked.
    void Pump()
    {
        shadowOf(Looper.getMainLooper()).idle();
        int Skip = shadowOf(App).getBoundServiceConnections().size() - Binds;
        Binds += Skip;
        Intent Started;
        while ((Started = shadowOf(App).getNextStartedService()) != null)
        {
            if (Skip-- > 0) continue;	// Robolectric lists a bindService too: binding starts nothing
            Service.get().onStartCommand(Started, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (shadowOf(App).getNextStoppedService() != null)
            Service.get().onDestroy();
    }
}
