// Stand-in for the Facebook SDK's graph Request (see Session): answers "/me" with the session's
// user, any other path with an error; the callback runs on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Request
{
    public interface Callback
    {
        void onCompleted(Response response);
    }

    final Session Owner;
    final String GraphPath;
    final Callback Done;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
    {
        Owner = session;
        GraphPath = graphPath;
        Done = callback;
    }

    public void executeAsync()
    {
        new Handler(Looper.getMainLooper()).post(() ->
        {
            JSONObject User = null;
            try
            {
                if (GraphPath.equals("/me") && Owner != null)
                    User = new JSONObject().put("id", Owner.Id).put("name", Owner.Name);
            }
            catch (JSONException e) {}
            Done.onCompleted(User == null ? new Response(404, null, "Unknown path " + GraphPath) : new Response(200, User, null));
        });
    }
}
