package galnofen.android.facebook.exception;

import galnofen.android.GalnofenException;
import galnofen.android.util.annotations.AsurClass;

/**
 * Exceptions related to facebook action
 */
@AsurClass
public class FacebookException extends GalnofenException {
	/** Constant for cancelled action */
	public final static String LOGIN_CANCEL = "Login cancelled";

	/**
	 * Constructor with error message
	 * 
	 * @param	detailMessage 	The details of the exception
	 */
	public FacebookException(String detailMessage) {
		// Base of the Facebook dialog and session exceptions; as a GalnofenException it is caught
		// by any handler of Galnofen errors.
		super(detailMessage);
	}

	/**
	 * Constructor with error message and a thowable
	 * 
	 * @param	detailMessage 	The details of the exception
	 * @param	throwable 		The linked throwable
	 */
	public FacebookException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructor with a throwable
	 * 
	 * @param	throwable 		The linked throwable
	 */
	public FacebookException(Throwable throwable) {
		super(throwable);
	}

}
