/*
 * Checks how NoticeActivity lists the notice file. Records are separated by "<newline><newline>"
 * and hold title, body, package and date joined by "<newline>". Tests write that file through
 * xFile, build the activity, and inspect row count, title colours, body text, click targets and
 * the refresh timer after destruction.
 */
package com.zennotec.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltator.google.R;
import com.zennotec.BlueEngine.xContext;
import com.zennotec.BlueEngine.xFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest
{
	@Test
	public void RowsAreColouredByKind_AndAClickOpensTheGameOrItsMarketPage()
	{
		xContext.ActiveContext = RuntimeEnvironment.getApplication();
		// Five records are written, but "broken" has only two fields and is not listed, which
		// leaves the four rows counted below.
		xFile.WriteStreamFile("notice.txt",
			"경매 완료<newline>A <font color='#00C9FF'>도끼</font><newline>com.daltator.google<newline>2026-12-01 10:00:00<newline><newline>"
			+ "제작 완료<newline>B<newline>com.daltator.google<newline>2026-12-01 10:00:00<newline><newline>"
			+ "훈련 완료<newline>C<newline>com.daltator.google<newline>2026-12-01 10:00:00<newline><newline>"
			+ "broken<newline>row<newline><newline>"
			+ "설치 이벤트<newline>D<newline>com.zennotec.bluemoonex.naver<newline>2026-12-01 10:00:00<newline><newline>", Context.MODE_PRIVATE);
		NoticeActivity Activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView List = Activity.getListView();

		assertEquals(4, List.getAdapter().getCount());
		// Expected title colours for rows 0 to 3 in order; each title kind gets its own colour.
		String[] Colors = {"#FF8844", "#7947FB", "#5C8AFF", "#85735D"};
		for (int i = 0; i < 4; i++)
		{
			View Row = List.getAdapter().getView(i, null, List);
			assertEquals(Color.parseColor(Colors[i]), ((TextView) Row.findViewById(R.id.NoticeTitle)).getCurrentTextColor());
		}
		// The font tag is rendered, so the body's text holds only the words without markup.
		assertEquals("A 도끼", ((TextView) List.getAdapter().getView(0, null, List).findViewById(R.id.NoticeBody)).getText().toString());

		// Row 0 names this app's package, so a click opens MainActivity. Row 3 names another
		// package, so its click opens that package's market page.
		List.performItemClick(null, 0, 0);
		Intent Started = shadowOf(Activity).getNextStartedActivity();
		assertEquals("com.daltator.google.MainActivity", Started.getComponent().getClassName());
		List.performItemClick(null, 3, 3);
		Started = shadowOf(Activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, Started.getAction());
		assertEquals("market://details?id=com.zennotec.bluemoonex.naver", Started.getDataString());
	}

	@Test
	public void TheListStopsRefreshingOnceClosed()
	{
		xContext.ActiveContext = RuntimeEnvironment.getApplication();
		ActivityController<NoticeActivity> Controller = Robolectric.buildActivity(NoticeActivity.class).setup();
		NoticeActivity Activity = Controller.get();
		Controller.pause().stop().destroy();
		// After destroy, no OnTimer callback may remain queued on Timer; one left there would keep
		// firing after the screen closed.
		assertFalse(Activity.Timer.hasCallbacks(Activity.OnTimer));
	}
}
