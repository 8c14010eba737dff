// Stand-in for the Amplitude analytics SDK (an analytics service, not rebuilt): logs each call
// and keeps it in Calls.
package com.amplitude.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Amplitude
{
    public static final List<String> Calls = new ArrayList<String>();

    /**
     * Calls are only logged and stored here; nothing is sent, unlike the Amplitude SDK, which
     * uploads events to its servers.
     */
    static void Keep(String Call)
    {
        Log.i("Amplitude", Call);
        Calls.add(Call);
    }

    public static void initialize(Context context, String ApiKey, String UserId) { Keep("initialize " + ApiKey + " " + UserId); }
    public static void startSession() { Keep("startSession"); }
    public static void endSession() { Keep("endSession"); }
    public static void logEvent(String Event) { Keep("logEvent " + Event); }
    public static void logEvent(String Event, JSONObject Properties) { Keep("logEvent " + Event + " " + Properties); }
    public static void logRevenue(String ProductId, int Quantity, double Price) { Keep("logRevenue " + ProductId + " " + Quantity + " " + Price); }

    public static void logRevenue(String ProductId, int Quantity, double Price, String ReceiptData, String ReceiptSignature)
    {
        Keep("logRevenue " + ProductId + " " + Quantity + " " + Price + " " + ReceiptData + " " + ReceiptSignature);
    }
}
