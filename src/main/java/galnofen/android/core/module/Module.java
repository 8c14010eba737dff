package galnofen.android.core.module;

import galnofen.android.Galnofen;

/**
 * A part of the SDK that galnofen.json names and Galnofen boots
 */
public interface Module {

	void boot(Galnofen galnofen);
}
