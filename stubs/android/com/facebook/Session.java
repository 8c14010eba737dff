// Stand-in for the Facebook SDK's Session (Facebook sign-in is not rebuilt): the signed-in
// user is whatever the host sets in UserId and UserName; with none, no session opens.
package com.facebook;

import android.app.Activity;

public class Session
{
    public static String UserId;
    public static String UserName;
    static Session Active;

    final String Id;
    final String Name;

    Session(String Id, String Name)
    {
        this.Id = Id;
        this.Name = Name;
    }

    public static Session openActiveSession(Activity activity)
    {
        // No login screen is shown, unlike the Facebook SDK.
        Active = UserId == null ? null : new Session(UserId, UserName);
        return Active;
    }

    public static Session getActiveSession() { return Active; }

    public void closeAndClearTokenInformation() { Active = null; }
}
