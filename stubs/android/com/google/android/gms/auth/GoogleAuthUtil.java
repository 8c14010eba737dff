// Stand-in for Google's token service (sign-in is not rebuilt): issues a fresh token for an
// account on the device, and refuses any other account and, as the real one does, a call on
// the main thread.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil
{
    public static String getToken(Context context, String AccountName, String Scope) throws IOException, GoogleAuthException
    {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("getToken called on the main thread");
        for (Account a : AccountManager.get(context).getAccountsByType("com.google"))
            if (a.name.equals(AccountName))
                return "token-" + UUID.randomUUID();
        throw new GoogleAuthException("Unknown account: " + AccountName);
    }
}
