package galnofen.android.facebook;

import galnofen.android.core.callback.GalnofenCallback;
import galnofen.android.facebook.exception.FacebookSessionException;

/**
 * Receives how a Facebook login or logout ended: no exception on success
 */
public interface FacebookSessionCallback extends GalnofenCallback {

	/**
	 * A null exception means success, for login and logout alike.
	 */
	void onFacebookLogin(FacebookSessionException exception);

	void onFacebookLogout(FacebookSessionException exception);
}
