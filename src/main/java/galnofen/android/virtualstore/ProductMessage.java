package galnofen.android.virtualstore;

import java.util.ArrayList;

import galnofen.android.message.Message;

import org.json.JSONObject;

/**
 * A message that gives the user products: its source ("iap", "console" or a promotion), texts and bundles
 */
public class ProductMessage extends Message {

	private final ArrayList<ProductPackageBundle> bundles;

	public ProductMessage(JSONObject json) {
		super(json);
		bundles = VirtualStore.bundles(json.optJSONArray("bundles"));
	}

	public String getSource() {
		return json.optString("source");
	}

	public String getText(String key) {
		return json.optString(key, null);
	}

	public ArrayList<ProductPackageBundle> getProductPackageBundles() {
		return bundles;
	}
}
