// Stand-in for Google Play services' ConnectionResult (see GoogleApiClient): an error code and,
// when the user can fix it, the resolution to start.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult
{
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    final int ErrorCode;
    final PendingIntent Resolution;

    public ConnectionResult(int ErrorCode, PendingIntent Resolution)
    {
        this.ErrorCode = ErrorCode;
        this.Resolution = Resolution;
    }

    public int getErrorCode() { return ErrorCode; }
    public boolean hasResolution() { return Resolution != null; }
    public PendingIntent getResolution() { return Resolution; }

    @Override
    public String toString() { return "ConnectionResult{ErrorCode=" + ErrorCode + ", resolution=" + Resolution + "}"; }
}
