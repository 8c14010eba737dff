// Stand-in for the BaseGameUtils helper of Google's Play Games samples, written from how
// xGooglePlayGameService calls it: plain dialogs, and starting a connection's resolution.
package com.google.play.game.services.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils
{
    public static Dialog makeSimpleDialog(Activity activity, String Text)
    {
        return new AlertDialog.Builder(activity).setMessage(Text).setNeutralButton(android.R.string.ok, null).create();
    }

    /** Shows why sign-in ended without success: the failure when it was cancelled, else the other error. */
    public static void showActivityResultError(Activity activity, int RequestCode, int ResultCode, int FailureResID, int OtherErrorResID)
    {
        int TextResID = ResultCode == Activity.RESULT_CANCELED ? FailureResID : OtherErrorResID;
        makeSimpleDialog(activity, activity.getString(TextResID)).show();
    }

    /** Starts the result's resolution and answers true; with none, shows the error and answers false. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient Client, ConnectionResult Result, int RequestCode, String ErrorText)
    {
        if (Result.hasResolution())
        {
            try
            {
                activity.startIntentSenderForResult(Result.getResolution().getIntentSender(), RequestCode, null, 0, 0, 0);
                return true;
            }
            catch (IntentSender.SendIntentException e)
            {
                Client.connect();
                return false;
            }
        }
        makeSimpleDialog(activity, ErrorText).show();
        return false;
    }
}
