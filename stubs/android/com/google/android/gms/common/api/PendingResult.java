// Stand-in for Google Play services' PendingResult: hands its result to the callback on the
// main looper (see GoogleApiClient).
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R>
{
    final R Result;

    public PendingResult(R Result) { this.Result = Result; }

    public void setResultCallback(ResultCallback<R> Callback)
    {
        new Handler(Looper.getMainLooper()).post(() -> Callback.onResult(Result));
    }
}
