/*
 * Gives every plugin no-op lifecycle methods, so a subclass overrides only what it needs. attach
 * must run before any getter, because the getters read galnofen and envars. PluginManager calls
 * attach before init.
 */
package galnofen.android.core.plugin;

import android.app.Activity;
import android.content.Intent;

import galnofen.android.Galnofen;
import galnofen.android.GalnofenContext;
import galnofen.android.GalnofenServices;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;

import org.json.JSONObject;

/**
 * What every plugin has: its envars from galnofen.json, the SDK's context and services, and the activity life cycle
 */
public abstract class BasePlugin implements ActivityLifecycleCallback {

	private Galnofen galnofen;
	private JSONObject envars;

	/**
	 * Package-private, so only code in this package, such as PluginManager, attaches a plugin.
	 */
	void attach(Galnofen galnofen, JSONObject envars) {
		this.galnofen = galnofen;
		this.envars = envars;
	}

	public JSONObject getEnvars() {
		return envars;
	}

	public boolean isEnabled() {
		// A plugin is enabled unless its envars say otherwise: {"enabled": false} gives false,
		// while {} gives true.
		return envars.optBoolean("enabled", true);
	}

	public GalnofenContext getGalnofenContext() {
		return galnofen.getGalnofenContext();
	}

	public GalnofenServices getGalnofenServices() {
		return galnofen.getGalnofenServices();
	}

	public CallbackCenter getCallbackCenter() {
		return galnofen.getGalnofenServices().getCallbackCenter();
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
