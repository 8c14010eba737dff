// Stand-in for Google's AdWords conversion tracking (an ad service, not rebuilt): logs each call
// and keeps it in Calls.
package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter
{
    public static final List<String> Calls = new ArrayList<String>();

    /**
     * Only records the call; nothing is sent to Google.
     */
    static void Keep(String Call)
    {
        Log.i("ConversionTracking", Call);
        Calls.add(Call);
    }

    public static void reportWithConversionId(Context context, String ConversionId, String Label, String Value, boolean Repeatable)
    {
        Keep("report " + ConversionId + " " + Label + " " + Value + " " + Repeatable);
    }

    public static boolean registerReferrer(Context context, Uri Referrer)
    {
        Keep("registerReferrer " + Referrer);
        return true;
    }
}
