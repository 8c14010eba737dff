/*
 * Galnofen's boot call stores the instance. report then passes each event to every
 * AppEventCallback on the system channel, then requests the takeover for the same event name.
 */
package galnofen.android.extensions;

import android.app.Activity;

import java.util.Map;

import galnofen.android.Galnofen;
import galnofen.android.appevent.AppEventCallback;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.module.Module;
import galnofen.android.takeover.Takeovers;

/**
 * Hands each reported event to every AppEventCallback plugin, and requests the event's takeover
 */
public class AppEventModule implements Module {

	private Galnofen galnofen;

	@Override
	public void boot(Galnofen galnofen) {
		this.galnofen = galnofen;
	}

	public static AppEventModule getModule() throws ModuleNotFoundException {
		// Checking the instance first turns an unbooted SDK into ModuleNotFoundException rather
		// than a NullPointerException.
		if (Galnofen.getInstance() == null) {
			throw new ModuleNotFoundException("Galnofen is not booted");
		}
		return (AppEventModule) Galnofen.getInstance().getModule(AppEventModule.class);
	}

	public void report(String eventName, Map<String, String> params, Activity activity) {
		// boot must have run on this module, or galnofen is null here.
		CallbackCenter callbackCenter = galnofen.getGalnofenServices().getCallbackCenter();
		callbackCenter.getCallback(AppEventCallback.class, callbackCenter.getChannelManager().getSystemChannel()).onEvent(eventName, params, activity);
		// The takeover is requested after the callbacks and whether or not any callback is
		// registered.
		Takeovers.request(eventName);
	}
}
