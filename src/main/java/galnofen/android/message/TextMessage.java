package galnofen.android.message;

import org.json.JSONObject;

/**
 * A pushed message of type "text"
 */
public class TextMessage extends Message {

	/**
	 * The whole pushed JSON goes to Message; nothing is parsed here.
	 */
	public TextMessage(JSONObject json) {
		super(json);
	}
}
