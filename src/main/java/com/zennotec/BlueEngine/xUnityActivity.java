/*
 * Base activity that sends string messages to a Unity game object, joining the values with
 * Separator.
 */
package com.zennotec.BlueEngine;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class xUnityActivity extends Activity
{
	public static String GameObjectName = "BlueEngine";
	public static String Separator = "|";

	public void Send(String Key, String... Values)
	{
		xLog.Log("Send " + Key);
		// For example, Send("Score", "3", "7") calls method Score on BlueEngine with "3|7"; with
		// no values the message is "".
		UnityPlayer.UnitySendMessage(GameObjectName, Key, String.join(Separator, Values));
	}
}
