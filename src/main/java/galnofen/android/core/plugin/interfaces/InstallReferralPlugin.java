package galnofen.android.core.plugin.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * A plugin that takes the install-referrer broadcast
 */
public interface InstallReferralPlugin {

	/**
	 * Gets a context and the install-referrer broadcast intent.
	 */
	void onInstall(Context context, Intent intent);
}
