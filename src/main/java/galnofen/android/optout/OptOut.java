/*
 * Stores the flag under "usageTracking" in the same "galnofen" preferences as DeviceId; it reads
 * false when it was never set.
 */
package galnofen.android.optout;

import android.content.Context;
import android.content.SharedPreferences;

import galnofen.android.core.callback.CallbackCenter;

/**
 * The user's usage-tracking opt-out, kept across starts; a change reaches every OptOutChangeCallback plugin
 */
public class OptOut {

	private final SharedPreferences preferences;
	private final CallbackCenter callbackCenter;

	public OptOut(Context context, CallbackCenter callbackCenter) {
		this.preferences = context.getSharedPreferences("galnofen", Context.MODE_PRIVATE);
		this.callbackCenter = callbackCenter;
	}

	public boolean getUsageTracking() {
		return preferences.getBoolean("usageTracking", false);
	}

	public void setUsageTracking(boolean usageTracking) {
		preferences.edit().putBoolean("usageTracking", usageTracking).apply();
		// Every set notifies the OptOutChangeCallback plugins, even when the value has not
		// changed. apply writes to disk later, but getUsageTracking sees the new value at once.
		callbackCenter.getCallback(OptOutChangeCallback.class, callbackCenter.getChannelManager().getSystemChannel()).onOptOutChange();
	}
}
