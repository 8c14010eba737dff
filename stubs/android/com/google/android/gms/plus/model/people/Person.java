// Stand-in for Google+'s Person (see Plus): the signed-in account's profile, printed as JSON.
package com.google.android.gms.plus.model.people;

import org.json.JSONException;
import org.json.JSONObject;

public class Person
{
    final String AccountName;

    public Person(String AccountName) { this.AccountName = AccountName; }

    @Override
    public String toString()
    {
        try
        {
            return new JSONObject().put("id", Long.toString(AccountName.hashCode() & 0xffffffffL))
                .put("displayName", AccountName.split("@")[0]).put("email", AccountName).toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }
}
