// Stand-in for the Kochava tracker (an analytics service, not rebuilt): logs each call and keeps
// it in Calls.
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Feature
{
    public static final List<String> Calls = new ArrayList<String>();

    static void Keep(String Call)
    {
        Log.i("Kochava", Call);
        Calls.add(Call);
    }

    final String Currency;

    public Feature(Context context, String AppId) { this(context, AppId, null); }

    public Feature(Context context, String AppId, String Currency)
    {
        this.Currency = Currency;
        Keep("tracker " + AppId + (Currency == null ? "" : " " + Currency));
    }

    /**
     * Empty here; in Kochava's SDK these turn on its debug logging.
     */
    public static void setErrorDebug(boolean Debug) {}
    public static void enableDebug(boolean Debug) {}
    public void startSession() { Keep("startSession"); }
    public void endSession() { Keep("endSession"); }
    public void event(String Name, String Value) { Keep("event " + Name + " " + Value + (Currency == null ? "" : " " + Currency)); }
    public void setAppLimitTracking(boolean Limit) { Keep("setAppLimitTracking " + Limit); }
}
