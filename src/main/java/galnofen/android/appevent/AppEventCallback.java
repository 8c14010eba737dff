package galnofen.android.appevent;

import android.app.Activity;

import java.util.Map;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * Called on the plugins for every reported app event
 */
public interface AppEventCallback extends GalnofenCallback {

	/**
	 * Gets the event's name, its string parameters and an activity.
	 */
	void onEvent(String eventName, Map<String, String> params, Activity activity);
}
