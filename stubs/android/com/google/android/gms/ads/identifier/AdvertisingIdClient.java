// Stand-in for Google Play services' advertising id (an ad service, not rebuilt): one random id
// for this device, with ad tracking not limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient
{
    static final String DeviceAdId = UUID.randomUUID().toString();

    public static class Info
    {
        public String getId() { return DeviceAdId; }
        public boolean isLimitAdTrackingEnabled() { return false; }
    }

    /**
     * Unlike Play services, the main thread is allowed here.
     */
    public static Info getAdvertisingIdInfo(Context context) { return new Info(); }
}
