package galnofen.android.optout;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * Called on the plugins when the user's usage-tracking choice changes
 */
public interface OptOutChangeCallback extends GalnofenCallback {

	/**
	 * Takes no argument, so the new choice has to be read elsewhere.
	 */
	void onOptOutChange();
}
