/*
 * Tests for the Push client and PushService. Push's orders (item crafting, skill training, start
 * and stop) travel through a bound connection to the service, which stores reservations in
 * ReserveFileName. Each startCommand turns due reservations into notifications and rows in
 * NoticeFileName, and polls a game server for notices and auctions. Start binds the service by
 * hand and resets Push's statics, because Robolectric keeps them across tests while replacing the
 * application.
 */
package com.zennotec.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.daltator.google.MainActivity;
import com.zennotec.BlueEngine.xFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest
{
	Application App;
	ServiceController<PushService> Service;

	@Before
	public void Start()
	{
		App = RuntimeEnvironment.getApplication();
		Service = Robolectric.buildService(PushService.class).create();
		// Robolectric does not really bind services; this makes bindService hand Push the binder
		// of the service created above.
		shadowOf(App).setComponentNameAndServiceForBindService(new ComponentName(App, PushService.class), Service.get().onBind(null));
		Robolectric.buildActivity(MainActivity.class).setup();
		Push.ConnectedService = false;	// the statics outlive a test's application
		Push.ResetService();
	}

	void Idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void DueReservationIsNotifiedAndListed_LaterOneStaysReserved()
	{
		// One order is already due (2026-01-01), while the other is set for 2099; idling delivers
		// each order to the service.
		Push.MakeItem("홍길동", "고급 지팡이", "2", "2026-01-01 00:00:00");
		Idle();
		Push.SkillTraining("홍길동", "피의 폭풍", "2099-01-01 00:00:00");
		Idle();
		// The check moves only the due order into a notification and the notice file, with the
		// item name coloured. The later order stays in the reserve file.
		Service.startCommand(0, 1);

		Notification Noti = shadowOf(App.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("제작 완료", shadowOf(Noti).getContentTitle().toString());
		assertTrue(shadowOf(Noti).getContentText().toString().startsWith("홍길동님의 고급 지팡이 제작"));
		String Notice = xFile.ReadStreamFile(PushService.NoticeFileName);
		assertTrue(Notice.contains("#00FF00'>고급 지팡이</font>"));
		assertTrue(Notice.contains("<newline>com.daltator.google<newline>2026-01-01 00:00:00<newline><newline>"));
		assertFalse(Notice.contains("피의 폭풍"));
		String Reserve = xFile.ReadStreamFile(PushService.ReserveFileName);
		assertTrue(Reserve.contains("피의 폭풍<newline>null<newline>"));
		assertFalse(Reserve.contains("고급 지팡이"));
	}

	@Test
	public void ServerPollListsNoticesAndAuctions_AndTheAlarmAsksOnlyForNewerOnes() throws Exception
	{
		// The temp file feeds the game server one notice line and one auction line, fields split
		// by ';'.
		File Data = File.createTempFile("server", ".txt");
		Files.writeString(Data.toPath(), "notice;2030-01-01 09:00:00;서버 점검;내일 점검이 있습니다.\nauction;1001;홍길동;희귀 도끼;3\n");
		int Port;
		// Opening and closing a socket on port 0 finds a free port for the server process.
		try (ServerSocket s = new ServerSocket(0)) { Port = s.getLocalPort(); }
		Process Server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServer.java",
			Integer.toString(Port), Data.getPath()).redirectErrorStream(true).start();
		try
		{
			// Blocks until the server prints its first line, so requests are not sent before it is
			// listening.
			new BufferedReader(new InputStreamReader(Server.getInputStream(), StandardCharsets.UTF_8)).readLine();
			Push.StartService("1001", "http://127.0.0.1:" + Port + "/");
			Idle();
			// Clears earlier starts so that the check after the alarm sees only the start the
			// alarm caused.
			shadowOf(App).clearStartedServices();
			Service.startCommand(0, 1);
			String Notice = xFile.ReadStreamFile(PushService.NoticeFileName);
			assertTrue(Notice.startsWith("서버 점검<newline>내일 점검이 있습니다.<newline>com.daltator.google<newline>2030-01-01 09:00:00"));
			assertTrue(Notice.contains("경매 완료<newline>홍길동님이 경매에 올린 <font color='#00C9FF'>희귀 도끼</font>"));
			// The config keeps the user id and the newest notice date taken from the server.
			assertTrue(xFile.ReadStreamFile(PushService.ConfigFileName).contains("1001<newline>2030-01-01 09:00:00"));

			ShadowAlarmManager Alarms = shadowOf(App.getSystemService(AlarmManager.class));
			// Firing the scheduled alarm must start PushService again.
			Alarms.fireAlarm(Alarms.peekNextScheduledAlarm());
			Idle();
			assertEquals(PushService.class.getName(), shadowOf(App).getNextStartedService().getComponent().getClassName());
			Service.startCommand(0, 2);
			// The second poll leaves the notice file unchanged, so nothing already listed is added
			// twice.
			assertEquals(Notice, xFile.ReadStreamFile(PushService.NoticeFileName));
		}
		finally
		{
			Server.destroy();
		}
	}

	@Test
	public void OrdersGivenBeforeTheServiceConnectsAreAllSent_AndStopUnbinds()
	{
		// Both orders are given before the looper runs, i.e. before the connection is up, and both
		// still reach the reserve file.
		Push.MakeItem("홍길동", "고급 지팡이", "2", "2099-01-01 00:00:00");
		Push.SkillTraining("홍길동", "피의 폭풍", "2099-01-01 00:00:00");
		Idle();
		String Reserve = xFile.ReadStreamFile(PushService.ReserveFileName);
		assertTrue(Reserve.contains("고급 지팡이"));
		assertTrue(Reserve.contains("피의 폭풍"));

		// Stopping must unbind the same Connection that Push bound.
		Push.StopService("1001");
		assertTrue(shadowOf(App).getUnboundServiceConnections().contains(Push.Connection));
	}

	@Test
	public void ABrokenConfigIsRewritten_AndTheSavedReservationsStay()
	{
		Push.SkillTraining("홍길동", "피의 폭풍", "2099-01-01 00:00:00");
		Idle();
		PushService.ReserveNotices.clear();	// a new process: nothing read yet
		// An unreadable config must not wipe the saved reservations; the service writes a new
		// config ending in an empty record.
		xFile.WriteStreamFile(PushService.ConfigFileName, "broken", Context.MODE_PRIVATE);
		Service.startCommand(0, 1);
		assertTrue(xFile.ReadStreamFile(PushService.ReserveFileName).contains("피의 폭풍"));
		assertTrue(xFile.ReadStreamFile(PushService.ConfigFileName).endsWith("<newline><newline>"));
	}
}
