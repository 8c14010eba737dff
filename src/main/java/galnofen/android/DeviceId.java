/*
 * Keeps the installation id in the private "galnofen" preferences, the same file OptOut uses. The
 * advertising id and its tracking flag are held in memory only.
 */
package galnofen.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's identities: this installation's id (kept across starts) and the Google advertising id
 */
public class DeviceId {

	private final SharedPreferences preferences;
	private String googleAdId;
	private boolean googleAdIdTrack;

	DeviceId(Context context) {
		preferences = context.getSharedPreferences("galnofen", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so that two first calls cannot each generate a different UUID. apply updates
	 * the in-memory preferences at once, so getString returns the new id before the disk write
	 * finishes.
	 */
	public synchronized String getInstallId() {
		if (!preferences.contains("installId")) {
			preferences.edit().putString("installId", UUID.randomUUID().toString()).apply();
		}
		return preferences.getString("installId", null);
	}

	public void setGoogleAdId(String googleAdId) {
		this.googleAdId = googleAdId;
	}

	public void setGoogleAdIdTrack(boolean googleAdIdTrack) {
		this.googleAdIdTrack = googleAdIdTrack;
	}
}
