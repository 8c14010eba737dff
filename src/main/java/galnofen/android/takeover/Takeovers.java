/*
 * Decides from the config's "takeovers" counts whether an event's takeover can load, and reports
 * each request to the application's TakeoverCallback in a fixed order: start, then exactly one of
 * load or fail, then end. Before Galnofen.isReady() nothing is reported at all.
 */
package galnofen.android.takeover;

import galnofen.android.Galnofen;
import galnofen.android.takeover.exception.TakeoverException;
import galnofen.android.util.annotations.AsurClass;

import org.json.JSONObject;

/**
 * Takeovers by event; how many each event has comes from galnofen.json's "takeovers"
 */
@AsurClass
public class Takeovers {

	public static TakeoverAvailability checkAvailability(String event) {
		// Yields null both before the SDK is ready and when the config has no "takeovers" object,
		// so callers get null rather than an availability.
		JSONObject takeovers = Galnofen.isReady() ? Galnofen.getInstance().getConfig().optJSONObject("takeovers") : null;
		if (takeovers == null || !takeovers.has(event)) {
			return null;
		}
		// optInt gives 0 for a value that is not a number; for example {"intro": 2} answers a
		// count of 2 for "intro".
		return new TakeoverAvailability(takeovers.optInt(event), true);
	}

	/**
	 * Requests the event's takeover for the application's TakeoverCallback
	 */
	public static void request(String event) {
		if (!Galnofen.isReady()) {
			return;
		}
		Galnofen galnofen = Galnofen.getInstance();
		TakeoverCallback callback = galnofen.getGalnofenServices().getCallbackCenter().getCallback(TakeoverCallback.class);
		TakeoverEvent takeoverEvent = new TakeoverEvent(event);
		callback.onTakeoverRequestStart(takeoverEvent);
		TakeoverAvailability availability = checkAvailability(event);
		// A null availability (the event is absent) and a count of 0 both take the fail path.
		if (availability != null && availability.getAvailableCount() > 0) {
			callback.onTakeoverLoad(takeoverEvent, new TakeoverResponse(takeoverEvent,
					galnofen.getGalnofenServices().getActivityLifecycleHandler().getCurrentActivity(), callback));
		} else {
			callback.onTakeoverFail(takeoverEvent, new TakeoverException("No takeover available for " + event));
		}
		callback.onTakeoverRequestEnd(takeoverEvent);
	}
}
