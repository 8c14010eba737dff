package galnofen.android.extensions;

import com.google.android.gms.common.api.GoogleApiClient;

import galnofen.android.Galnofen;
import galnofen.android.GalnofenException;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.module.Module;
import galnofen.android.googleplus.impl.GooglePlusMethodHandler;
import galnofen.android.plugins.GoogleplusPlugin;
import galnofen.android.util.Logger;

/**
 * Proxy Class to call Googleplus Functions
 * 
 */
public class GooglePlusModule implements Module {
	/** Log */
	private static Logger log = new Logger(GooglePlusModule.class);
	/** Galnofen Instance */
	private Galnofen galnofen = null;

	@Override
	public void boot(Galnofen galnofen) {
		// Used by the proxy methods below; it stays null until boot, so they fail if called
		// earlier.
		this.galnofen = galnofen;
		// Registered during boot, so the handler exists only once this module has booted.
		galnofen.getGalnofenServices().getMethodHandlerRegistry().registerMethodHandler(new GooglePlusMethodHandler(this));
		log.d("Starting Google Plus module");
	}

	/**
	 * Get Google Plus Module
	 * 
	 * @return Google Plus Module
	 * @throws ModuleNotFoundException
	 */
	public static GooglePlusModule getModule() throws ModuleNotFoundException {
		// A registered module of another type surfaces as ModuleNotFoundException rather than
		// ClassCastException.
		try {
			return (GooglePlusModule) Galnofen.getInstance().getModule(GooglePlusModule.class);
		} catch (ClassCastException e) {
			throw new ModuleNotFoundException(e);
		}
	}

	/**
	 * Login with Google Plus
	 * @throws GalnofenException
	 */
	public void login() throws GalnofenException {
		// The plugin is looked up by the "googleplus" name on every call, and a plugin of another
		// type throws ClassCastException here.
		GoogleplusPlugin plugin = (GoogleplusPlugin) galnofen.getPluginManager().getPlugin("googleplus");
		plugin.login();
	}

	/**
	 * Logout of Google Plus
	 * @param disconnect  If true, access tokens for the current user are revoked
	 * @throws GalnofenException
	 */
	public void logout(boolean disconnect) throws GalnofenException {
		GoogleplusPlugin plugin = (GoogleplusPlugin) galnofen.getPluginManager().getPlugin("googleplus");
		plugin.logout(disconnect);
	}
	
	/**
	 * Check if the user is logged in to Google Plus
	 * @return True if logged in
	 * @throws GalnofenException
	 */
	public boolean isLoggedIn() throws GalnofenException {
		GoogleplusPlugin plugin = (GoogleplusPlugin) galnofen.getPluginManager().getPlugin("googleplus");
		return plugin.isLoggedIn();
	}
	
	/**
	 * Loads the GooglePlusOneButton for the given url
	 * @param url
	 * @throws GalnofenException
	 */
	public void loadPlusOneButton(String url) throws GalnofenException {
		GoogleplusPlugin plugin = (GoogleplusPlugin) galnofen.getPluginManager().getPlugin("googleplus");
		plugin.loadPlusOneButton(url);
	}
	
	/**
	 * Gets the GooglePlusClient
	 * @return The plugin's Google API client
	 * @throws GalnofenException
	 */
	public GoogleApiClient getPlusClient() throws GalnofenException {
		GoogleplusPlugin plugin = (GoogleplusPlugin) galnofen.getPluginManager().getPlugin("googleplus");
		return plugin.getPlusClient();
	}
}
