package galnofen.android.core.plugin.interfaces;

/**
 * A plugin, set up by init once its envars are given
 */
public interface Plugin {

	/**
	 * Called once envars are given; envars are not to be read before this.
	 */
	void init();
}
