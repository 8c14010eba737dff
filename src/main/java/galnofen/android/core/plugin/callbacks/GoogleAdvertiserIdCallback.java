package galnofen.android.core.plugin.callbacks;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * Callback to handle Google Advertising Id
 * 
 */
public interface GoogleAdvertiserIdCallback extends GalnofenCallback {

	/**
	 * Callback when Google Advertising ID is retrieved.<br>
	 * Triggered on a worker thread.
	 * 
	 * @param adId
	 */
	public void onGoogleAdvertiserIdReceived(String adId);
}
