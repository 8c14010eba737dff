// Stand-in for the Unity engine's UnityPlayer (Unity is not rebuilt): UnitySendMessage logs
// each message and keeps it in Messages, for the host example to print.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    public static final List<String[]> Messages = new ArrayList<String[]>();

    /**
     * Records only; Unity invokes Method.
     */
    public static void UnitySendMessage(String GameObject, String Method, String Message)
    {
        Log.i("UnityPlayer", GameObject + "." + Method + "(" + Message + ")");
        Messages.add(new String[]{GameObject, Method, Message});
    }
}
