package galnofen.android.core.plugin.callbacks;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * Called on a plugin when its envars are loaded at boot, or updated
 */
public interface EnvarsLifecycleCallback extends GalnofenCallback {

	/**
	 * At boot this follows module boot and precedes the post-boot jobs.
	 */
	void onEnvarsLoad();

	void onEnvarsUpdate();
}
