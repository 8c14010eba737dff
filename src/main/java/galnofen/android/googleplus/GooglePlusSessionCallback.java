package galnofen.android.googleplus;

import galnofen.android.core.callback.GalnofenCallback;
import galnofen.android.googleplus.exception.GooglePlusSessionException;
import galnofen.android.util.annotations.AsurClass;

/**
 * Session callback for Google Plus Login and Logout
 *
 */
@AsurClass
public interface GooglePlusSessionCallback extends GalnofenCallback {
	/**
	 * Callback when the session (login) has finished
	 * @param exception Google Plus Session exception
	 */
	void onGooglePlusLogin(GooglePlusSessionException exception);

	/**
	 * Callback when the session (logout) is done
	 * @param exception Google Plus Session exception
	 */
	void onGooglePlusLogout(GooglePlusSessionException exception);
}
