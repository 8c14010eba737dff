/*
 * Starts PushService on every broadcast it receives, whatever the intent's action.
 */
package com.zennotec.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		context.startService(new Intent(context, PushService.class));
	}
}
