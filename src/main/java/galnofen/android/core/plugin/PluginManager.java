/*
 * Each key of config is turned into a plugin class name. The classes listed in the class's
 * ensureExist must load, and the class is then built with its no-argument constructor. The plugin
 * is attached to its envars and init is called. Only after all of that succeeds is it stored by
 * name and registered on the system channel.
 */
package galnofen.android.core.plugin;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import galnofen.android.Galnofen;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.util.Logger;

import org.json.JSONObject;

/**
 * Loads the plugins galnofen.json names ("googleplus" is galnofen.android.plugins.GoogleplusPlugin)
 * with their envars, leaving out one whose ensureExist classes are absent or whose init throws,
 * and registers them on the system channel.
 */
public class PluginManager {

	private static final Logger log = new Logger(PluginManager.class);
	private final Galnofen galnofen;
	private final Map<String, BasePlugin> plugins = new LinkedHashMap<String, BasePlugin>();

	public PluginManager(Galnofen galnofen) {
		this.galnofen = galnofen;
	}

	public void load(JSONObject config) {
		// A null config loads no plugins.
		for (Iterator<String> names = config == null ? new java.util.ArrayList<String>().iterator() : config.keys(); names.hasNext();) {
			String name = names.next();
			// For example, "facebook" becomes galnofen.android.plugins.FacebookPlugin.
			String className = "galnofen.android.plugins." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Plugin";
			try {
				Class<?> type = Class.forName(className);
				Plugin description = type.getAnnotation(Plugin.class);
				// Class.forName throws for an absent required class, so the plugin is skipped
				// before it is built. A class without @Plugin needs nothing.
				for (String required : description == null ? new String[0] : description.ensureExist()) {
					Class.forName(required);
				}
				BasePlugin plugin = (BasePlugin) type.getDeclaredConstructor().newInstance();
				// When the plugin's config value is missing or not an object, the plugin gets an
				// empty JSONObject; for example, "x": true gives {}.
				plugin.attach(galnofen, config.optJSONObject(name) == null ? new JSONObject() : config.optJSONObject(name));
				((galnofen.android.core.plugin.interfaces.Plugin) plugin).init();
				// Storing and registering happen after init returns, so a plugin whose init throws
				// is left out of both the map and the callback center.
				plugins.put(name, plugin);
				CallbackCenter callbackCenter = galnofen.getGalnofenServices().getCallbackCenter();
				callbackCenter.register(callbackCenter.getChannelManager().getSystemChannel(), plugin);
				log.d("plugin %s loaded", name);
			} catch (Throwable e) {
				log.w("plugin %s not loaded: %s", name, e);
			}
		}
	}

	public void onEnvarsLoad() {
		CallbackCenter callbackCenter = galnofen.getGalnofenServices().getCallbackCenter();
		// Passes onEnvarsLoad to each plugin on the system channel that implements
		// EnvarsLifecycleCallback.
		callbackCenter.getCallback(EnvarsLifecycleCallback.class, callbackCenter.getChannelManager().getSystemChannel()).onEnvarsLoad();
	}

	public BasePlugin getPlugin(String name) {
		return plugins.get(name);
	}
}
