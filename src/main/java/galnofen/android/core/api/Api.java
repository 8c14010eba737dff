package galnofen.android.core.api;

import org.json.JSONObject;

/**
 * One call of the publisher's API: its method and parameters
 */
public class Api {

	public final String method;
	public final JSONObject params;

	public Api(String method, JSONObject params) {
		this.method = method;
		this.params = params;
	}
}
