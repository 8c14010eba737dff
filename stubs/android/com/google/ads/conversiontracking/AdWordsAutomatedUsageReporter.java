// Stand-in for AdWords automated usage reporting (see AdWordsConversionReporter).
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsAutomatedUsageReporter
{
    /**
     * Only records the call; sends nothing to Google.
     */
    public static void enableAutomatedUsageReporting(Context context, String ConversionId) { AdWordsConversionReporter.Keep("enableAutomatedUsageReporting " + ConversionId); }
    public static void disableAutomatedUsageReporting(Context context, String ConversionId) { AdWordsConversionReporter.Keep("disableAutomatedUsageReporting " + ConversionId); }
}
