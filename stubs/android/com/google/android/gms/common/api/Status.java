// Stand-in for Google Play services' Status (see GoogleApiClient).
package com.google.android.gms.common.api;

public class Status
{
    final int Code;

    public Status(int Code) { this.Code = Code; }

    public boolean isSuccess() { return Code == 0; }
}
