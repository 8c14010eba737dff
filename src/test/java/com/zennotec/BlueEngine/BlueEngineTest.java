/*
 * Tests for the BlueEngine helpers. They cover xDate parsing, formatting, zone conversion and
 * arithmetic, xFile's app-private stream files, xHttpClient reading a whole response, and xPackage
 * listing installed apps. Tests that touch files or packages first point the static
 * xContext.ActiveContext at the test application.
 */
package com.zennotec.BlueEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlueEngineTest
{
	@Test
	public void DatesConvertBetweenTextLocalTimeAndGmt()
	{
		// SetLocale changes the zone xDate works in, so the old default is saved here and put back
		// in finally to keep later tests unaffected.
		TimeZone Before = TimeZone.getDefault();
		try
		{
			xDate.SetLocale(Locale.KOREA, TimeZone.getTimeZone("Asia/Seoul"));
			Date Local = xDate.StringToDate("2026-12-10 18:30:00");
			assertEquals("2026-12-10 18:30:00", xDate.DateToString(Local));
			// Seoul is GMT+9: 18:30 local minus 9 h is 09:30 GMT, and treating the same time as
			// GMT and adding 9 h gives 03:30 the next day.
			assertEquals("2026-12-10 09:30:00", xDate.DateToString(xDate.LocalToGmt(Local)));
			assertEquals("2026-12-11 03:30:00", xDate.DateToString(xDate.GmtToLocal(Local)));
			// A string in the wrong format yields null rather than an exception.
			assertNull(xDate.StringToDate("2026/12/10"));
			xDate.SetLocale(Locale.US, TimeZone.getTimeZone("America/New_York"));	// summer time: GMT-4
			// 12:00 New York plus 4 h gives 16:00 GMT, and the next line converts it back.
			assertEquals("2026-07-01 16:00:00", xDate.DateToString(xDate.LocalToGmt(xDate.StringToDate("2026-07-01 12:00:00"))));
			assertEquals("2026-07-01 12:00:00", xDate.DateToString(xDate.GmtToLocal(xDate.StringToDate("2026-07-01 16:00:00"))));
		}
		finally
		{
			xDate.SetLocale(Locale.getDefault(), Before);
		}
	}

	@Test
	public void DatesAddAndDifferByDayHourMinuteAndSecond()
	{
		Date Start = xDate.StringToDate("2026-12-10 00:00:00");
		// The unit letter picks the field: D days, H hours, M minutes, S seconds; negative amounts
		// go back.
		assertEquals("2026-12-09 00:00:00", xDate.DateToString(xDate.AddDate('D', -1, Start)));
		assertEquals("2026-12-10 05:00:00", xDate.DateToString(xDate.AddDate('H', 5, Start)));
		assertEquals("2026-12-10 00:03:00", xDate.DateToString(xDate.AddDate('M', 3, Start)));
		// 90061 s is 1 day + 1 h + 1 min + 1 s. DiffDate keeps whole units only, giving 1 day, 25
		// h and 1501 min (25 × 60 + 1). Swapping the arguments makes the result negative.
		Date End = xDate.AddDate('S', 90061, Start);
		assertEquals(1, xDate.DiffDate('D', Start, End));
		assertEquals(25, xDate.DiffDate('H', Start, End));
		assertEquals(1501, xDate.DiffDate('M', Start, End));
		assertEquals(-90061, xDate.DiffDate('S', End, Start));
	}

	@Test
	public void StreamFilesAreWrittenAppendedReadAndDeleted()
	{
		xContext.ActiveContext = RuntimeEnvironment.getApplication();
		// A file that does not exist reads as an empty string.
		assertEquals("", xFile.ReadStreamFile("x.txt"));
		xFile.WriteStreamFile("x.txt", "one\n", Context.MODE_PRIVATE);
		xFile.WriteStreamFile("x.txt", "two", Context.MODE_APPEND);
		// The read drops the line break, but the size on the next line still counts it: 3 + 1 + 3
		// = 7 bytes.
		assertEquals("onetwo", xFile.ReadStreamFile("x.txt"));
		assertEquals(7, xFile.GetStreamFileSize("x.txt"));
		// MODE_PRIVATE replaces the content instead of appending.
		xFile.WriteStreamFile("x.txt", "three", Context.MODE_PRIVATE);
		assertEquals("three", xFile.ReadStreamFile("x.txt"));
		assertTrue(xFile.DeleteStreamFile("x.txt"));
		// Deleting a file that is gone returns false, and its size reads 0.
		assertFalse(xFile.DeleteStreamFile("x.txt"));
		assertEquals(0, xFile.GetStreamFileSize("x.txt"));
	}

	@Test(timeout = 20000)
	public void HttpRequestWaitsForTheWholeAnswer_EvenAnEmptyOne() throws Exception
	{
		// Port 0 lets the system pick a free port, read back below to build the URL.
		HttpServer Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		Server.createContext("/lines", Exchange ->
		{
			// Length 0 means a chunked body; the first line is flushed and the rest follows half a
			// second later. The expected answer therefore needs the client to read to the end, and
			// the line break between the parts is not kept.
			Exchange.sendResponseHeaders(200, 0);
			OutputStream Out = Exchange.getResponseBody();
			Out.write("1;first\n".getBytes());
			Out.flush();
			try { Thread.sleep(500); } catch (InterruptedException e) {}
			Out.write(";second".getBytes());
			Out.close();
		});
		// Length -1 sends no body at all; the request must still return, as an empty string.
		Server.createContext("/empty", Exchange -> { Exchange.sendResponseHeaders(200, -1); Exchange.close(); });
		Server.start();
		String Url = "http://127.0.0.1:" + Server.getAddress().getPort();
		try
		{
			assertEquals("1;first;second", xHttpClient.Request(Url + "/lines", "POST", new ArrayList<NameValuePair>()));
			assertEquals("", xHttpClient.Request(Url + "/empty", "GET", new ArrayList<NameValuePair>()));
		}
		finally
		{
			Server.stop(0);
		}
	}

	@Test
	public void InstalledAppsLeaveOutSystemPackagesUnlessAsked()
	{
		xContext.ActiveContext = RuntimeEnvironment.getApplication();
		// A system-flagged package is installed so that the two listing modes differ: without it
		// only the app's own package is listed, and with it settings appears too.
		PackageInfo Settings = new PackageInfo();
		Settings.packageName = "com.android.settings";
		Settings.versionName = "15";
		Settings.applicationInfo = new ApplicationInfo();
		Settings.applicationInfo.packageName = Settings.packageName;
		Settings.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(xContext.ActiveContext.getPackageManager()).installPackage(Settings);
		String User = "", All = "";
		for (xPackageInfo Info : xPackage.GetInstalledApps(false)) User += Info.PackageName + ";";
		for (xPackageInfo Info : xPackage.GetInstalledApps(true)) All += Info.PackageName + ";";
		assertEquals("com.daltator.google;", User);
		assertTrue(All.contains("com.android.settings;"));
	}
}
