package galnofen.android.message;

import org.json.JSONObject;

/**
 * A message the publisher's server pushed, as its JSON
 */
public class Message {

	protected final JSONObject json;

	public Message(JSONObject json) {
		this.json = json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
