/*
 * Both methods do nothing until Galnofen.isReady. Results go to the FacebookSessionCallback
 * objects on the default channel: a null exception means success.
 */
package galnofen.android.facebook;

import android.app.Activity;

import com.facebook.Session;

import galnofen.android.Galnofen;
import galnofen.android.facebook.exception.FacebookSessionException;
import galnofen.android.util.annotations.AsurClass;

/**
 * Facebook login and logout for the application's FacebookSessionCallback
 */
@AsurClass
public class Facebook {

	private static FacebookSessionCallback callback() {
		return Galnofen.getInstance().getGalnofenServices().getCallbackCenter().getCallback(FacebookSessionCallback.class);
	}

	public static void loginForRead(Activity activity) {
		if (Galnofen.isReady()) {
			Session session = Session.openActiveSession(activity);
			// A null session from openActiveSession is reported as a failed login; any other
			// session is reported as success.
			callback().onFacebookLogin(session == null ? new FacebookSessionException("Facebook login failed: no user signed in") : null);
		}
	}

	public static void logout() {
		if (Galnofen.isReady()) {
			Session session = Session.getActiveSession();
			if (session == null) {
				callback().onFacebookLogout(new FacebookSessionException("No Facebook session"));
			} else {
				// The session is closed and its token information cleared before success is
				// reported.
				session.closeAndClearTokenInformation();
				callback().onFacebookLogout(null);
			}
		}
	}
}
