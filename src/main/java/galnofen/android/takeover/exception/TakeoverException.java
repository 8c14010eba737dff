/*
 * Signals a failed takeover request and carries only a detail message.
 */
package galnofen.android.takeover.exception;

import galnofen.android.GalnofenException;

public class TakeoverException extends GalnofenException {

	public TakeoverException(String detailMessage) {
		super(detailMessage);
	}
}
