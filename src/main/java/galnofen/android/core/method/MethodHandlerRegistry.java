/*
 * Maps method names to handlers with synchronized access; Messages looks up pushed methods here.
 */
package galnofen.android.core.method;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the method handlers by the method they handle
 */
public class MethodHandlerRegistry {

	private final Map<String, MethodHandler> handlers = new HashMap<String, MethodHandler>();

	public synchronized void registerMethodHandler(MethodHandler handler) {
		// A second handler for the same method replaces the first.
		handlers.put(handler.getMethod(), handler);
	}

	public synchronized MethodHandler getMethodHandler(String method) {
		return handlers.get(method);
	}
}
