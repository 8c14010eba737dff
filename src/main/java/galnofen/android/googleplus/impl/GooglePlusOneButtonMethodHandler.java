/*
 * Handles "googlePlusOne" calls by sending every entry point (web, push, server or event) through
 * one path. That path logs the request, pulls the "url" field from its parameters and asks the
 * Google+ plugin to load a +1 button for that address.
 */
package galnofen.android.googleplus.impl;

import galnofen.android.core.method.MethodHandler;
import galnofen.android.plugins.GoogleplusPlugin;
import galnofen.android.util.JsonHelper;
import galnofen.android.util.Logger;

import org.json.JSONObject;

public class GooglePlusOneButtonMethodHandler implements MethodHandler {

	private static final Logger log = new Logger(GooglePlusOneButtonMethodHandler.class);
	private final GoogleplusPlugin plugin;



	public GooglePlusOneButtonMethodHandler(GoogleplusPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public String getMethod() {
		return "googlePlusOne";
	}

	@Override
	public void handleWebInvoke(JSONObject params, String webViewId) {
		handleInvoke(params);
	}

	@Override
	public void handlePushInvoke(JSONObject params) {
		handleInvoke(params);
	}

	@Override
	public void handleServerInvoke(JSONObject params) {
		handleInvoke(params);
	}

	@Override
	public void handleEventInvoke(String eventName, JSONObject params) {
		handleInvoke(params);
	}

	@Override
	public void handleInvoke(JSONObject params) {
		log.d("Fire Google +1 %s", params);
		// The webview id and event name are dropped, and only the "url" value decides what the
		// plugin loads.
		final String url = JsonHelper.traverse(params, "url").asString();
		plugin.loadPlusOneButton(url);
	}

}
