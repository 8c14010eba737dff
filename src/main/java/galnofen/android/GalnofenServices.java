/*
 * Builds the services shared by the SDK's parts once, per constructor call. The single
 * CallbackCenter is passed to both ActivityLifecycleHandler and OptOut, so they dispatch over the
 * same channels. ApiManager receives the same registry that getApiHandlerRegistry returns, so any
 * handler registered there gets the API answers.
 */
package galnofen.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import galnofen.android.core.api.ApiHandlerRegistry;
import galnofen.android.core.api.ApiManager;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.method.MethodHandlerRegistry;
import galnofen.android.core.plugin.ActivityLifecycleHandler;
import galnofen.android.optout.OptOut;

import org.json.JSONObject;

/**
 * The services the SDK's parts share
 */
public class GalnofenServices {

	private final CallbackCenter callbackCenter = new CallbackCenter();
	private final MethodHandlerRegistry methodHandlerRegistry = new MethodHandlerRegistry();
	private final ApiHandlerRegistry apiHandlerRegistry = new ApiHandlerRegistry();
	private final ActivityLifecycleHandler activityLifecycleHandler = new ActivityLifecycleHandler(callbackCenter);
	/**
	 * Posts to the main looper, so work can reach the UI thread from any thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ApiManager apiManager;
	private final OptOut optOut;

	GalnofenServices(Context context, JSONObject config) {
		// config must be non-null. A missing "apiUrl" gives null, and every ApiManager.execute
		// then throws ApiException.
		apiManager = new ApiManager(config.optString("apiUrl", null), apiHandlerRegistry);
		optOut = new OptOut(context, callbackCenter);
	}

	public CallbackCenter getCallbackCenter() {
		return callbackCenter;
	}

	public MethodHandlerRegistry getMethodHandlerRegistry() {
		return methodHandlerRegistry;
	}

	public ApiHandlerRegistry getApiHandlerRegistry() {
		return apiHandlerRegistry;
	}

	public ActivityLifecycleHandler getActivityLifecycleHandler() {
		return activityLifecycleHandler;
	}

	public ApiManager getApiManager() {
		return apiManager;
	}

	public Handler getHandler() {
		return handler;
	}

	public OptOut getOptOut() {
		return optOut;
	}
}
