/*
 * Hosts the Unity game and wires two service bridges, the GooglePlayGameService and Outblaze
 * fields, into the activity. onCreate publishes this activity as the shared context, sets the log
 * tag, starts the push client and then builds both bridges. Each later lifecycle callback goes to
 * both bridges in the same order. Execute offers a key to the Google bridge first and to the
 * second bridge only when the first returns false. Run shows popups on the UI thread, and OpenURL
 * launches a view intent through the shared context.
 */
package com.daltator.google;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zennotec.BlueEngine.xContext;
import com.zennotec.BlueEngine.xGooglePlayGameService;
import com.zennotec.BlueEngine.xLog;
import com.zennotec.BlueEngine.xUnityActivity;
import com.zennotec.pushservice.Push;

public class MainActivity extends xUnityActivity
{
	xGooglePlayGameService GooglePlayGameService;
	OutblazeGalnofen Outblaze;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// OpenURL is static and reads xContext.ActiveContext, so this must be set before any URL
		// is opened; it is set first here, before the bridges are built.
		xContext.ActiveContext = this;
		xLog.Tag = getPackageName();
		new Push(this);
		GooglePlayGameService = new xGooglePlayGameService(xGooglePlayGameService.LeaderBoardIDs, xGooglePlayGameService.AchievementIDs);
		GooglePlayGameService.onCreate(this, this, savedInstanceState);
		Outblaze = new OutblazeGalnofen();
		Outblaze.onCreate(this, savedInstanceState);
	}

	public boolean Execute(String Key, String... Param)
	{
		// Short-circuit evaluation: Outblaze.Execute never runs for a key that the Google bridge
		// reports as handled.
		return GooglePlayGameService.Execute(Key, Param) || Outblaze.Execute(Key, Param);
	}

	public void Run(String Key, String... Param)
	{
		xLog.Log("Run " + Key);
		// Only "PopupMessage" is acted on; any other key is just logged. Param must hold the
		// title, message and button label at indexes 0, 1 and 2, or indexing throws inside the
		// runnable.
		if (Key.equals("PopupMessage"))
		{
			// The dialog is built inside runOnUiThread, so Run may be called from any thread.
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					new AlertDialog.Builder(MainActivity.this).setTitle(Param[0]).setMessage(Param[1]).setPositiveButton(Param[2], null).show();
				}
			});
		}
	}

	public static boolean OpenURL(String URL)
	{
		return OpenURL(URL, true);
	}

	public static boolean OpenURL(String URL, boolean ShowError)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
		// resolveActivity returns null when no installed app can view the URI; in that case
		// nothing is started and false is returned, with a message only when ShowError is true.
		if (intent.resolveActivity(xContext.ActiveContext.getPackageManager()) == null)
		{
			if (ShowError)
				xLog.ShowMessage("Can not open " + URL);
			return false;
		}
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when ActiveContext is not an
		// Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		xContext.ActiveContext.startActivity(intent);
		return true;
	}

	@Override
	protected void onStart() { super.onStart(); GooglePlayGameService.onStart(); Outblaze.onStart(); }

	@Override
	protected void onRestart() { super.onRestart(); GooglePlayGameService.onRestart(); Outblaze.onRestart(); }

	@Override
	protected void onResume() { super.onResume(); GooglePlayGameService.onResume(); Outblaze.onResume(); }

	/**
	 * On the way down the bridges are stopped before super runs, the reverse of start and resume,
	 * where super runs first.
	 */
	@Override
	protected void onPause() { GooglePlayGameService.onPause(); Outblaze.onPause(); super.onPause(); }

	@Override
	protected void onStop() { GooglePlayGameService.onStop(); Outblaze.onStop(); super.onStop(); }

	@Override
	protected void onDestroy() { GooglePlayGameService.onDestroy(); Outblaze.onDestroy(); super.onDestroy(); }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		GooglePlayGameService.onActivityResult(requestCode, resultCode, data);
		Outblaze.onActivityResult(requestCode, resultCode, data);
	}
}
