package com.zennotec.BlueEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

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
		TimeZone Before = TimeZone.getDefault();
		try
		{
			xDate.SetLocale(Locale.KOREA, TimeZone.getTimeZone("Asia/Seoul"));
			Date Local = xDate.StringToDate("2026-12-10 18:30:00");
			assertEquals("2026-12-10 18:30:00", xDate.DateToString(Local));
			assertEquals("2026-12-10 09:30:00", xDate.DateToString(xDate.LocalToGmt(Local)));
			assertEquals("2026-12-11 03:30:00", xDate.DateToString(xDate.GmtToLocal(Local)));
			assertNull(xDate.StringToDate("2026/12/10"));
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
		assertEquals("2026-12-09 00:00:00", xDate.DateToString(xDate.AddDate('D', -1, Start)));
		assertEquals("2026-12-10 05:00:00", xDate.DateToString(xDate.AddDate('H', 5, Start)));
		assertEquals("2026-12-10 00:03:00", xDate.DateToString(xDate.AddDate('M', 3, Start)));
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
		assertEquals("", xFile.ReadStreamFile("x.txt"));
		xFile.WriteStreamFile("x.txt", "one\n", Context.MODE_PRIVATE);
		xFile.WriteStreamFile("x.txt", "two", Context.MODE_APPEND);
		assertEquals("onetwo", xFile.ReadStreamFile("x.txt"));
		assertEquals(7, xFile.GetStreamFileSize("x.txt"));
		xFile.WriteStreamFile("x.txt", "three", Context.MODE_PRIVATE);
		assertEquals("three", xFile.ReadStreamFile("x.txt"));
		assertTrue(xFile.DeleteStreamFile("x.txt"));
		assertFalse(xFile.DeleteStreamFile("x.txt"));
		assertEquals(0, xFile.GetStreamFileSize("x.txt"));
	}
}
