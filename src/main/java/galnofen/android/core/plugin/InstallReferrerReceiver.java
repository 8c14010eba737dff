/*
 * On each broadcast it calls Galnofen.boot with the receiving context and then passes onInstall to
 * every InstallReferralPlugin on the system channel.
 */
package galnofen.android.core.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galnofen.android.Galnofen;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.util.Logger;

/**
 * Hands the store's install-referrer broadcast to every InstallReferralPlugin, booting the SDK first when the app isn't running
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

	private static final Logger log = new Logger(InstallReferrerReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			CallbackCenter callbackCenter = Galnofen.boot(context).getGalnofenServices().getCallbackCenter();
			// If no plugin implements InstallReferralPlugin, the proxy call does nothing.
			callbackCenter.getCallback(InstallReferralPlugin.class, callbackCenter.getChannelManager().getSystemChannel()).onInstall(context, intent);
		} catch (Exception e) {
			// Any failure, in booting or in a plugin, is logged rather than thrown out of
			// onReceive.
			log.e(e);
		}
	}
}
