/*
 * A read-only view over one product object of the config. Each getter reads one key with
 * optString, so a missing key gives an empty string, not null.
 */
package galnofen.android.virtualstore;

import org.json.JSONObject;

/**
 * A product of the store, from galnofen.json's "products"
 */
public class Product {

	private final JSONObject json;

	Product(JSONObject json) {
		this.json = json;
	}

	public String getProductId() {
		return json.optString("id");
	}

	public String getName() {
		return json.optString("name");
	}

	public String getDescription() {
		return json.optString("description");
	}

	public String getCargo() {
		return json.optString("cargo");
	}

	public String getType() {
		return json.optString("type");
	}

	public String getImage() {
		return json.optString("image");
	}
}
