package galnofen.android.googleplus;

import com.google.android.gms.common.api.GoogleApiClient;

import galnofen.android.Galnofen;
import galnofen.android.extensions.GooglePlusModule;
import galnofen.android.util.Logger;
import galnofen.android.util.annotations.AsurClass;

/**
 * Google Plus
 *
 */
@AsurClass
public class GooglePlus {
    /** Logger */
	private static Logger log = new Logger(GooglePlus.class);
	
	/**
	 * Check if the user is logged in to Google Plus
	 * @return true if logged in
	 */
	public static boolean isLoggedIn() {
        // Stays false when Galnofen is not ready, the app is not authorized, or the lookup throws.
        boolean isLoggedIn = false;
        try {
            // isReady is checked first, so getInstance is only reached once Galnofen is ready.
            if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
                isLoggedIn = GooglePlusModule.getModule().isLoggedIn();
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            // Errors such as ModuleNotFoundException are only logged at debug level; callers get
            // no Exception from these methods.
            log.d(e);
        }
        return isLoggedIn;
    }
	
	/**
	 * Login to Google Plus
	 */
	public static void login() {
        try {
            if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
                // When not ready or not authorized this does nothing, and only the error log shows
                // it.
                GooglePlusModule.getModule().login();
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
    }
	
	/**
	 * Get the client for Google Plus
	 * @return Instance of the Google Plus client, or null if unavailable
	 */
	public static GoogleApiClient getPlusClient() {
		try {
            if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
                return GooglePlusModule.getModule().getPlusClient();
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
        // Null covers not ready, not authorized and any failure alike.
        return null;
	}
	
	/**
	 * Logout of Google Plus
	 */
	public static void logout() {
		// Defaults to keeping the user's access tokens.
		logout(false);
	}

	/**
	 * Logout of Google Plus
	 * @param disconnect If true, access tokens for the current user are revoked.
	 */
	public static void logout(boolean disconnect) {
		try {
            if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
                GooglePlusModule.getModule().logout(disconnect);
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
	}
	
	/**
	 * Loads the GooglePlusOneButton for the given url
	 * @param url
	 */
	public static void loadPlusOneButton(String url) {
		try {
            if (Galnofen.isReady() && Galnofen.getInstance().getGalnofenContext().isApplicationAuthorized()) {
                GooglePlusModule.getModule().loadPlusOneButton(url);
            } else {
                log.e("Application is not Authorized or Galnofen is not ready");
            }
        } catch (Exception e) {
            log.d(e);
        }
	}
}
