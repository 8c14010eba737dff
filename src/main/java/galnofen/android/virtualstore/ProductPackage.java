/*
 * A read-only view over one package object of the config, with its bundles already resolved by
 * VirtualStore. The getters read single keys through JSONObject's opt methods, so a missing key
 * gives a default instead of an exception.
 */
package galnofen.android.virtualstore;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A package the store sells, from galnofen.json's "packages": its bundles, price, store SKU and currency,
 * and, when the app store gave one, its local price
 */
public class ProductPackage {

	public static class AppStoreInfo {

		private final JSONObject json;

		AppStoreInfo(JSONObject json) {
			this.json = json;
		}

		public String getLocalPriceWithCurrency() {
			// Joins currency and local price with a space; for example "EUR" and "1.99" give "EUR
			// 1.99". A missing key leaves that part empty.
			return json.optString("currency") + " " + json.optString("localPrice");
		}
	}

	/**
	 * Package-visible so that VirtualStore.purchase can forward the raw "bundles" array in its
	 * "iap" message.
	 */
	final JSONObject json;
	private final ArrayList<ProductPackageBundle> bundles;

	ProductPackage(JSONObject json, ArrayList<ProductPackageBundle> bundles) {
		this.json = json;
		this.bundles = bundles;
	}

	public String getPackageId() {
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

	public double getPrice() {
		// optDouble gives NaN when "price" is missing or not a number.
		return json.optDouble("price");
	}

	public boolean isVisible() {
		// A package is visible unless "visible" is explicitly false.
		return json.optBoolean("visible", true);
	}

	public String getAppStoreSku() {
		return json.optString("sku");
	}

	public String getCurrency() {
		return json.optString("currency");
	}

	public AppStoreInfo getAppStoreInfo() {
		// Null when no "appStore" key is present.
		return json.has("appStore") ? new AppStoreInfo(json.optJSONObject("appStore")) : null;
	}

	public ArrayList<ProductPackageBundle> getProductPackageBundles() {
		return bundles;
	}
}
