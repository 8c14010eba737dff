// Stand-in for Google Play services' UserRecoverableAuthException (see GoogleAuthUtil): the
// consent screen to show; the token stand-in never needs one.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException
{
    final Intent Consent;

    public UserRecoverableAuthException(String Message, Intent Consent)
    {
        super(Message);
        this.Consent = Consent;
    }

    public Intent getIntent() { return Consent; }
}
