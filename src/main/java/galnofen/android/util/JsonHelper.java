package galnofen.android.util;

import org.json.JSONObject;

/**
 * Walks a path of keys into JSON; a missing step gives an empty value
 */
public class JsonHelper {

	private final Object value;

	private JsonHelper(Object value) {
		this.value = value;
	}

	public static JsonHelper traverse(JSONObject json, String... path) {
		Object value = json;
		for (String key : path) {
			value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
		}
		return new JsonHelper(value);
	}

	public String asString() {
		return value == null ? null : value.toString();
	}
}
