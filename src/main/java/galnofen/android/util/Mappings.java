package galnofen.android.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * A plugin's mapping of the SDK's event names to its own (the "ppa" envar); no mapping maps nothing
 */
public class Mappings {

	private final JSONObject mappings;

	public Mappings(JSONObject mappings) {
		this.mappings = mappings == null ? new JSONObject() : mappings;
	}

	public String map(String key) {
		Object value = mappings.opt(key);
		return value == null ? null : value.toString();
	}

	public List<String> getAllKeys() {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = mappings.keys(); it.hasNext();) {
			keys.add(it.next());
		}
		return keys;
	}
}
