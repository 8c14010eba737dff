/*
 * BasePlugin implements it with no-ops, and ActivityLifecycleHandler calls it through a proxy over
 * the system channel.
 */
package galnofen.android.core.plugin.callbacks;

import android.app.Activity;
import android.content.Intent;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * The activity life cycle, as every plugin gets it
 */
public interface ActivityLifecycleCallback extends GalnofenCallback {

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
