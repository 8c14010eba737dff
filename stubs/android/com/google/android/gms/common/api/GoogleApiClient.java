// Stand-in for Google Play services' GoogleApiClient (sign-in and game services are not rebuilt).
// The signed-in account is the device's Google account, read from Android's AccountManager
// (type com.google); with none, connect fails with a ConnectionResult that has no resolution.
// Callbacks arrive on the main looper, as the real client's do.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle ConnectionHint);
        void onConnectionSuspended(int Cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult Result);
    }

    public static class Builder
    {
        final GoogleApiClient Client;

        public Builder(Context context) { Client = new GoogleApiClient(context); }
        public Builder addConnectionCallbacks(ConnectionCallbacks Callbacks) { Client.Callbacks.add(Callbacks); return this; }
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener Listener) { Client.Listeners.add(Listener); return this; }
        public Builder addApi(String Api) { return this; }
        public Builder addScope(String Scope) { return this; }
        public Builder setViewForPopups(View Popups) { return this; }
        public GoogleApiClient build() { return Client; }
    }

    final Context Ctx;
    final List<ConnectionCallbacks> Callbacks = new ArrayList<ConnectionCallbacks>();
    final List<OnConnectionFailedListener> Listeners = new ArrayList<OnConnectionFailedListener>();
    /** The signed-in account's name, null while not connected. */
    public String AccountName;
    public boolean DefaultAccountCleared;

    GoogleApiClient(Context context) { Ctx = context; }

    public void connect()
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            if (isConnected()) return;
            Account[] Accounts = AccountManager.get(Ctx).getAccountsByType("com.google");
            if (DefaultAccountCleared)
            {
                Intent Picker = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null);
                for (OnConnectionFailedListener l : Listeners) l.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, PendingIntent.getActivity(Ctx, 0, Picker, 0)));
                return;
            }
            if (Accounts.length == 0)
            {
                for (OnConnectionFailedListener l : Listeners) l.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
                return;
            }
            AccountName = Accounts[0].name;
            for (ConnectionCallbacks c : Callbacks) c.onConnected(null);
        });
    }

    /** The user picks an account in the account picker. */
    public void ChooseAccount() { DefaultAccountCleared = false; }

    public void disconnect() { AccountName = null; }

    public boolean isConnected() { return AccountName != null; }
}
