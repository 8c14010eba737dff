// Stand-in for Google Play services' availability check (see GoogleApiClient): the services are
// present on this device.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil
{
    public static int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

    public static boolean isUserRecoverableError(int ErrorCode) { return ErrorCode == ConnectionResult.SIGN_IN_REQUIRED; }

    public static Dialog getErrorDialog(int ErrorCode, Activity activity, int RequestCode)
    {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + ErrorCode).create();
    }
}
