// Stand-in for AdWords' install-referrer receiver (see AdWordsConversionReporter): keeps the referrer.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        AdWordsConversionReporter.Keep("install referrer " + intent.getStringExtra("referrer"));
    }
}
