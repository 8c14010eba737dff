/*
 * Boots the SDK once for each application context and routes activity life-cycle calls to its
 * services. boot reads and parses assets/galnofen.json and builds the context, services and plugin
 * manager. start then loads plugins, boots each named module, tells plugins their envars are
 * loaded and drains the post-boot job stack, and only after that sets the ready flag. Every static
 * life-cycle entry except onCreate does nothing until that flag is set, so onCreate, which boots,
 * has to come first.
 */
package galnofen.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import galnofen.android.core.callback.GalnofenCallback;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.module.Module;
import galnofen.android.core.plugin.PluginManager;
import galnofen.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's entry: boots once per application from assets/galnofen.json (plugins, modules,
 * post-boot jobs) and hands the activity life cycle to its plugins.
 */
public class Galnofen {

	private static final Logger log = new Logger(Galnofen.class);
	/**
	 * Shared by every static entry; replaced whenever boot sees a different application context.
	 */
	private static Galnofen instance;

	private final JSONObject config;
	private final GalnofenContext galnofenContext;
	private final GalnofenServices galnofenServices;
	private final PluginManager pluginManager;
	/**
	 * Keyed by each module's concrete class, in boot order.
	 */
	private final Map<Class<?>, Module> modules = new LinkedHashMap<Class<?>, Module>();
	/**
	 * Jobs pushed here, for example by modules while they boot, run once at the end of start in
	 * last-in, first-out order.
	 */
	private final Stack<Runnable> postBootJobStack = new Stack<Runnable>();
	/**
	 * Set only after start has finished, so isReady is false while modules boot.
	 */
	private boolean ready;

	private Galnofen(Context context, JSONObject config) {
		this.config = config;
		galnofenContext = new GalnofenContext(context.getApplicationContext());
		galnofenServices = new GalnofenServices(galnofenContext.getContext(), config);
		pluginManager = new PluginManager(this);
	}

	/**
	 * Boots the SDK for the context's application, unless it already runs for it
	 */
	public static synchronized Galnofen boot(Context context) throws GalnofenException {
		// A new instance is built when none exists or when the caller's application context is a
		// different object; otherwise the running one is returned untouched.
		if (instance == null || instance.galnofenContext.getContext() != context.getApplicationContext()) {
			JSONObject config;
			// A missing file or malformed JSON becomes a GalnofenException, and the previous
			// instance stays in place.
			try (InputStream in = context.getAssets().open("galnofen.json")) {
				config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new GalnofenException("galnofen.json can not be read", e);
			}
			// Assigned before start, so code run during boot can reach it through getInstance.
			instance = new Galnofen(context, config);
			instance.start();
		}
		return instance;
	}

	private void start() {
		// Plugins load before modules boot, envars load after all modules, and post-boot jobs run
		// last.
		pluginManager.load(config.optJSONObject("plugins"));
		JSONArray names = config.optJSONArray("modules");
		for (int i = 0; names != null && i < names.length(); i++) {
			try {
				// Each name needs a class that implements Module and has an accessible no-argument
				// constructor; a failure is logged and the loop goes on to the next name.
				Module module = (Module) Class.forName(names.getString(i)).getDeclaredConstructor().newInstance();
				// Stored before boot, so a module whose boot throws is still returned by
				// getModule.
				modules.put(module.getClass(), module);
				module.boot(this);
			} catch (Exception e) {
				log.e(e);
			}
		}
		pluginManager.onEnvarsLoad();
		// Jobs pushed by a running job also run, because the loop continues until the stack is
		// empty.
		while (!postBootJobStack.empty()) {
			postBootJobStack.pop().run();
		}
		galnofenContext.setApplicationAuthorized(true);
		ready = true;
	}

	/**
	 * A failed boot is logged, and the activity is not recorded.
	 */
	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		try {
			boot(activity).galnofenServices.getActivityLifecycleHandler().setCurrentActivity(activity);
		} catch (GalnofenException e) {
			log.e(e);
		}
	}

	/**
	 * Before a successful boot, this entry and the ones below it are silently ignored.
	 */
	public static void onStart(Activity activity) {
		if (isReady()) instance.galnofenServices.getActivityLifecycleHandler().onStart(activity);
	}

	public static void onRestart(Activity activity) {
		if (isReady()) instance.galnofenServices.getActivityLifecycleHandler().setCurrentActivity(activity);
	}

	public static void onResume(Activity activity) {
		if (isReady()) instance.galnofenServices.getActivityLifecycleHandler().onResume(activity);
	}

	public static void onPause(Activity activity) {
		if (isReady()) instance.galnofenServices.getActivityLifecycleHandler().onPause(activity);
	}

	public static void onStop(Activity activity) {
		if (isReady()) instance.galnofenServices.getActivityLifecycleHandler().onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		if (isReady()) instance.galnofenServices.getActivityLifecycleHandler().onDestroy(activity);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (isReady()) instance.galnofenServices.getActivityLifecycleHandler().onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * A callback set before the SDK is ready is dropped, not queued.
	 */
	public static void setCallback(GalnofenCallback callback) {
		if (isReady()) instance.galnofenServices.getCallbackCenter().setCallback(callback);
	}

	public static boolean isReady() {
		return instance != null && instance.ready;
	}

	public static Galnofen getInstance() {
		return instance;
	}

	public JSONObject getConfig() {
		return config;
	}

	public Stack<Runnable> getPostBootJobStack() {
		return postBootJobStack;
	}

	public GalnofenContext getGalnofenContext() {
		return galnofenContext;
	}

	public GalnofenServices getGalnofenServices() {
		return galnofenServices;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Only the exact concrete class matches, so asking for an interface the module implements
	 * throws.
	 */
	public Module getModule(Class<?> type) throws ModuleNotFoundException {
		if (!modules.containsKey(type)) {
			throw new ModuleNotFoundException(type.getName() + " is not booted");
		}
		return modules.get(type);
	}
}
