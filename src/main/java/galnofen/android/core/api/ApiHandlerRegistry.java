/*
 * Maps API method names to handlers; both methods are synchronized, so registration and lookup may
 * run on different threads.
 */
package galnofen.android.core.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the API handlers by their API method
 */
public class ApiHandlerRegistry {

	private final Map<String, ApiHandler> handlers = new HashMap<String, ApiHandler>();

	public synchronized void registerApiHandler(ApiHandler handler) {
		// Registering a second handler for the same method replaces the first.
		handlers.put(handler.getApiMethod(), handler);
	}

	public synchronized ApiHandler getApiHandler(String method) {
		return handlers.get(method);
	}
}
