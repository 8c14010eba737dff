// Stand-in for the Facebook SDK's Response (see Request); it prints as the real one does,
// its graph object's JSON after "state=".
package com.facebook;

import org.json.JSONObject;

public class Response
{
    final int Code;
    final JSONObject Graph;
    final String Error;

    Response(int Code, JSONObject Graph, String Error)
    {
        this.Code = Code;
        this.Graph = Graph;
        this.Error = Error;
    }

    @Override
    public String toString()
    {
        return "{Response:  responseCode: " + Code + ", graphObject: " + (Graph == null ? "null" : "GraphObject{state=" + Graph + "}")
            + ", error: " + Error + ", isFromCache:false}";
    }
}
