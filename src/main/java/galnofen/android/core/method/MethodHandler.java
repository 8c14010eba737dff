package galnofen.android.core.method;

import org.json.JSONObject;

/**
 * Handles the calls that name its method, from a web view, a pushed message, the server or an event
 */
public interface MethodHandler {

	String getMethod();

	void handleWebInvoke(JSONObject params, String webViewId);

	void handlePushInvoke(JSONObject params);

	void handleServerInvoke(JSONObject params);

	void handleEventInvoke(String eventName, JSONObject params);

	void handleInvoke(JSONObject params);
}
