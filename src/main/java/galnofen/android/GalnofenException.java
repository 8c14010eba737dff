/*
 * Checked base exception for the SDK; its three constructors pass a message, a message with a
 * cause, or a cause alone to Exception.
 */
package galnofen.android;

import galnofen.android.util.annotations.AsurClass;

/**
 * Base class for the SDK's exceptions
 */
@AsurClass
public class GalnofenException extends Exception {

	public GalnofenException(String detailMessage) {
		super(detailMessage);
	}

	public GalnofenException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public GalnofenException(Throwable throwable) {
		super(throwable);
	}
}
