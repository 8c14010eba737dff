package galnofen.android.plugins;

import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;

// A plugin whose SDK is absent, for GalnofenPluginsTest.
@Plugin(ensureExist = {"com.example.absent.Sdk"})
public class MissingPlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin {

	// Empty: the test expects getPlugin("missing") to give null, since the ensureExist class is
	// absent.
	@Override
	public void init() {
	}
}
