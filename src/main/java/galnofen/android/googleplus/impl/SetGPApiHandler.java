/*
 * Binds the "setGp" API method name to a handler whose response and failure callbacks take no
 * action, so results of that call are received and then dropped.
 */
package galnofen.android.googleplus.impl;

import galnofen.android.core.api.Api;
import galnofen.android.core.api.ApiHandler;
import galnofen.android.core.api.ApiPayload;
import galnofen.android.core.api.handlers.BaseApiHandler;

public class SetGPApiHandler extends BaseApiHandler implements ApiHandler {

	@Override
	public String getApiMethod() {
		return "setGp";
	}

	@Override
	public void handleResponse(Api api, ApiPayload apiPayload) {
		
	}

	@Override
	public void handleFailure(Api api, ApiPayload apiPayload) {
		
	}

}
