package com.daltator.google;

import android.content.Intent;
import android.os.Bundle;

import com.zennotec.BlueEngine.xContext;
import com.zennotec.BlueEngine.xGooglePlayGameService;
import com.zennotec.BlueEngine.xLog;
import com.zennotec.BlueEngine.xUnityActivity;
import com.zennotec.pushservice.Push;

public class MainActivity extends xUnityActivity
{
	xGooglePlayGameService GooglePlayGameService;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		xContext.ActiveContext = this;
		xLog.Tag = getPackageName();
		new Push(this);
		GooglePlayGameService = new xGooglePlayGameService(xGooglePlayGameService.LeaderBoardIDs, xGooglePlayGameService.AchievementIDs);
		GooglePlayGameService.onCreate(this, this, savedInstanceState);
	}

	public boolean Execute(String Key, String... Param)
	{
		return GooglePlayGameService.Execute(Key, Param);
	}

	@Override
	protected void onStart() { super.onStart(); GooglePlayGameService.onStart(); }

	@Override
	protected void onRestart() { super.onRestart(); GooglePlayGameService.onRestart(); }

	@Override
	protected void onResume() { super.onResume(); GooglePlayGameService.onResume(); }

	@Override
	protected void onPause() { GooglePlayGameService.onPause(); super.onPause(); }

	@Override
	protected void onStop() { GooglePlayGameService.onStop(); super.onStop(); }

	@Override
	protected void onDestroy() { GooglePlayGameService.onDestroy(); super.onDestroy(); }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		GooglePlayGameService.onActivityResult(requestCode, resultCode, data);
	}
}
