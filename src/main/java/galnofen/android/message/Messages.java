/*
 * receive dispatches in order of precedence. A JSON that names a method goes to that method's
 * handler. Otherwise, "text" and "product" types go to their callbacks, and anything else,
 * including a missing type, goes to the untyped callback. The callbacks are taken from the default
 * channel, that is, the application's.
 */
package galnofen.android.message;

import galnofen.android.Galnofen;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.method.MethodHandler;
import galnofen.android.util.Logger;
import galnofen.android.virtualstore.ProductMessage;
import galnofen.android.virtualstore.ProductMessageCallback;

import org.json.JSONObject;

/**
 * Dispatches a message the publisher's server pushed: one that names a method goes to that
 * method's handler with its "params"; else by "type" to the text, product or untyped callback.
 */
public class Messages {

	private static final Logger log = new Logger(Messages.class);

	public static void receive(JSONObject json) {
		// Messages that arrive before the SDK is ready are dropped silently.
		if (!Galnofen.isReady()) {
			return;
		}
		Galnofen galnofen = Galnofen.getInstance();
		CallbackCenter callbackCenter = galnofen.getGalnofenServices().getCallbackCenter();
		// "method" wins over "type": {"method": "x", "type": "text"} goes only to the handler for
		// x.
		if (json.has("method")) {
			MethodHandler handler = galnofen.getGalnofenServices().getMethodHandlerRegistry().getMethodHandler(json.optString("method"));
			if (handler == null) {
				log.w("no handler for method %s", json.optString("method"));
			} else {
				// A missing or non-object "params" is passed as an empty JSONObject.
				handler.handlePushInvoke(json.optJSONObject("params") == null ? new JSONObject() : json.optJSONObject("params"));
			}
		} else if ("text".equals(json.optString("type"))) {
			callbackCenter.getCallback(TextMessageCallback.class).onTextMessageReceive(new TextMessage(json));
		} else if ("product".equals(json.optString("type"))) {
			callbackCenter.getCallback(ProductMessageCallback.class).onProductMessageReceive(new ProductMessage(json));
		} else {
			callbackCenter.getCallback(UntypedMessageCallback.class).onUntypedMessageReceive(new Message(json));
		}
	}
}
