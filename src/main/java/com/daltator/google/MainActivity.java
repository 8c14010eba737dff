package com.daltator.google;

import android.os.Bundle;

import com.zennotec.BlueEngine.xContext;
import com.zennotec.BlueEngine.xLog;
import com.zennotec.BlueEngine.xUnityActivity;
import com.zennotec.pushservice.Push;

public class MainActivity extends xUnityActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		xContext.ActiveContext = this;
		xLog.Tag = getPackageName();
		new Push(this);
	}
}
