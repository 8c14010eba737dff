// Stand-in for Google Play Games' Player (see Games): named after the signed-in account.
package com.google.android.gms.games;

public class Player
{
    final String AccountName;

    Player(String AccountName) { this.AccountName = AccountName; }

    public String getDisplayName() { return AccountName.split("@")[0]; }
    public String getPlayerId() { return Long.toString(AccountName.hashCode() & 0xffffffffL); }
    public String getTitle() { return "Novice"; }
}
