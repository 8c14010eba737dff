/*
 * Holds the application Context and the DeviceId built from it. Play-services support starts as
 * true and authorization starts as false until they are set.
 */
package galnofen.android;

import android.content.Context;

/**
 * The application the SDK runs for, its device identity and what it may use
 */
public class GalnofenContext {

	private final Context context;
	private final DeviceId deviceId;
	private boolean googlePlayServiceSupported = true;
	private boolean applicationAuthorized;

	GalnofenContext(Context context) {
		this.context = context;
		this.deviceId = new DeviceId(context);
	}

	public Context getContext() {
		return context;
	}

	public DeviceId getDeviceId() {
		return deviceId;
	}

	public void setGooglePlayServiceSupported(boolean googlePlayServiceSupported) {
		this.googlePlayServiceSupported = googlePlayServiceSupported;
	}

	/**
	 * Package-private: only code in galnofen.android can mark the app authorized, while any caller
	 * can read the flag.
	 */
	void setApplicationAuthorized(boolean applicationAuthorized) {
		this.applicationAuthorized = applicationAuthorized;
	}

	public boolean isApplicationAuthorized() {
		return applicationAuthorized;
	}
}
