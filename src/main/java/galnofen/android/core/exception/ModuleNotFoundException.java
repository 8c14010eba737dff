/*
 * Thrown when a module cannot be returned, for example by AppEventModule.getModule before boot.
 */
package galnofen.android.core.exception;

import galnofen.android.GalnofenException;

public class ModuleNotFoundException extends GalnofenException {

	public ModuleNotFoundException(String detailMessage) {
		super(detailMessage);
	}

	public ModuleNotFoundException(Throwable throwable) {
		super(throwable);
	}
}
