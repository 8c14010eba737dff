/*
 * Static entry point that reports a named event, with no parameters, through the booted
 * AppEventModule.
 */
package galnofen.android.appevent;

import android.app.Activity;

import galnofen.android.extensions.AppEventModule;
import galnofen.android.util.Logger;
import galnofen.android.util.annotations.AsurClass;

/**
 * Reports the application's events
 */
@AsurClass
public class AppEvents {

	private static final Logger log = new Logger(AppEvents.class);

	public static void report(String eventName, Activity activity) {
		// Every exception is logged and swallowed, including ModuleNotFoundException before boot,
		// so reporting never throws to the caller.
		try {
			AppEventModule.getModule().report(eventName, null, activity);
		} catch (Exception e) {
			log.e(e);
		}
	}
}
