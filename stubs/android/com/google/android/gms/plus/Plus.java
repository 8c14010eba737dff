// Stand-in for Google+ sign-in (not rebuilt; see GoogleApiClient): the account and profile are
// the signed-in Google account's; clearing the default account makes the next connect ask the
// account picker.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus
{
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final AccountApi AccountApi = new AccountApi();
    public static final PeopleApi PeopleApi = new PeopleApi();

    public static class AccountApi
    {
        public String getAccountName(GoogleApiClient Client) { return Client.AccountName; }

        public void clearDefaultAccount(GoogleApiClient Client) { Client.DefaultAccountCleared = true; }

        /**
         * Only disconnects and reports success; Play services also revokes the granted access.
         */
        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient Client)
        {
            Client.disconnect();
            return new PendingResult<Status>(new Status(0));
        }
    }

    public static class PeopleApi
    {
        public Person getCurrentPerson(GoogleApiClient Client) { return new Person(Client.AccountName); }
    }
}
