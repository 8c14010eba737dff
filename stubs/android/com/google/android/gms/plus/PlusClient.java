// Stand-in for Google+'s PlusClient (see GoogleApiClient): only its access-revoked listener.
package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;

public class PlusClient
{
    public interface OnAccessRevokedListener
    {
        void onAccessRevoked(ConnectionResult Status);
    }
}
