/*
 * Routes "googleplus" calls from web, push, server and event sources into one dispatcher that
 * picks an action by the "method" field and drives the shared GooglePlusModule. "login" and
 * "logout" reach the module, and "moments" unwraps its nested "params" object first. Any exception
 * raised during dispatch is caught and logged, not passed back to the caller.
 */
package galnofen.android.googleplus.impl;

import galnofen.android.GalnofenException;
import galnofen.android.core.method.MethodHandler;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.android.util.Logger;

import org.json.JSONObject;

public class GooglePlusMethodHandler implements MethodHandler {
	
	private final Logger log = Logger.getLogger(GooglePlusMethodHandler.class);
	private final GooglePlusModule module;

	public GooglePlusMethodHandler(GooglePlusModule module) {
		this.module = module;
	}

	@Override
	public String getMethod() {
		return "googleplus";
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

	/**
	 * Names other than "moments", "login" and "logout" match no branch and are ignored without
	 * logging.
	 */
	@Override
	public void handleInvoke(JSONObject params) {
		try{
			String method = params.optString("method", null);
			if(method.equals("moments")) {
				JSONObject innerParams = params.optJSONObject("params");
				// An absent or non-object "params" becomes an empty object, so the handler never
				// receives null.
				innerParams = (innerParams == null) ? new JSONObject() : innerParams;
				handleMoments(innerParams);
			}
			else if(method.equals("login")) {
				gpLogin();
			}
			else if(method.equals("logout")) {
				gpLogout(params);
			}

		}catch(Exception e) {
			log.e(e);
		}
	}
	
	private void gpLogin() {
		try {
			// Login is requested only when the module reports no session, so a repeated login call
			// does nothing.
			if (!module.isLoggedIn()) {
				module.login();
			}
		}catch(GalnofenException e) {
			e.printStackTrace();
		}
	}
	
	private void gpLogout(JSONObject params) {
		JSONObject innerParams = params.optJSONObject("params");
		innerParams = (innerParams == null) ? new JSONObject() : innerParams;
		try {
			// A missing "revoke" flag reads as false, so a plain logout happens unless revoke is
			// explicitly true.
			boolean revoke = innerParams.optBoolean("revoke");
			module.logout(revoke);
		} catch (GalnofenException e) {
			e.printStackTrace();
		}
	}
	
	private void handleMoments(JSONObject params) {
	}


	
}
