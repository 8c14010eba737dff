/*
 * Every forwarded lifecycle event first records the activity as current. It then builds a proxy
 * over the system channel, which calls each registered ActivityLifecycleCallback, in practice the
 * loaded plugins. onDestroy is the exception: it only clears the current activity and reaches no
 * plugin.
 */
package galnofen.android.core.plugin;

import android.app.Activity;
import android.content.Intent;

import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;

/**
 * Records the current activity and hands the life cycle to every plugin
 */
public class ActivityLifecycleHandler {

	private final CallbackCenter callbackCenter;
	private Activity currentActivity;

	public ActivityLifecycleHandler(CallbackCenter callbackCenter) {
		this.callbackCenter = callbackCenter;
	}

	/**
	 * The activity is stored before dispatch, so a plugin calling getCurrentActivity during the
	 * callback sees it. The proxy is rebuilt on each call, so plugins registered later receive
	 * later events.
	 */
	private ActivityLifecycleCallback plugins(Activity activity) {
		currentActivity = activity;
		return callbackCenter.getCallback(ActivityLifecycleCallback.class, callbackCenter.getChannelManager().getSystemChannel());
	}

	public void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void onStart(Activity activity) {
		plugins(activity).onStart(activity);
	}

	public void onResume(Activity activity) {
		plugins(activity).onResume(activity);
	}

	/**
	 * Pause and stop also set the current activity, to the one that is going away.
	 */
	public void onPause(Activity activity) {
		plugins(activity).onPause(activity);
	}

	public void onStop(Activity activity) {
		plugins(activity).onStop(activity);
	}

	public void onDestroy(Activity activity) {
		// The field is cleared only when it is still this activity, so destroying an old activity
		// after a new one started leaves the new one current.
		if (currentActivity == activity) {
			currentActivity = null;
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		plugins(activity).onActivityResult(activity, requestCode, resultCode, data);
	}
}
