/*
 * Rebuilds products, bundles and packages from the config on every call and hands them to the
 * application's callbacks. A purchase finds its package by id, then tells the system channel's
 * TrackIapCallback about the request, runs billing, and reports cancel or complete. Only after
 * that does it give the outcome to PurchaseStatusCallback. On success it then feeds the package's
 * bundles back through Messages.
 */
package galnofen.android.virtualstore;

import android.app.Activity;

import com.android.vending.billing.InAppBilling;

import java.util.ArrayList;
import java.util.List;

import galnofen.android.Galnofen;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.message.Messages;
import galnofen.android.util.Logger;
import galnofen.android.util.annotations.AsurClass;
import galnofen.android.virtualstore.exception.VirtualStoreException;
import galnofen.android.virtualstore.exception.VirtualStorePurchaseCancelledException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store: products and packages from galnofen.json, purchases through the app store's billing.
 * A paid purchase is tracked by the TrackIapCallback plugins and its bundles arrive as a product message from "iap".
 */
@AsurClass
public class VirtualStore {

	private static final Logger log = new Logger(VirtualStore.class);

	/**
	 * The public entry points check Galnofen.isReady() before they reach this.
	 */
	private static JSONObject config() {
		return Galnofen.getInstance().getConfig();
	}

	private static CallbackCenter callbackCenter() {
		return Galnofen.getInstance().getGalnofenServices().getCallbackCenter();
	}

	static List<Product> products() {
		List<Product> products = new ArrayList<Product>();
		JSONArray array = config().optJSONArray("products");
		// A missing "products" array gives an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			products.add(new Product(array.optJSONObject(i)));
		}
		return products;
	}

	static ArrayList<ProductPackageBundle> bundles(JSONArray array) {
		ArrayList<ProductPackageBundle> bundles = new ArrayList<ProductPackageBundle>();
		// Products are reread once per call, then each bundle entry is matched by id against every
		// product. For example {"product":"gem","quantity":5} becomes 5 of product "gem". An entry
		// whose id matches no product is dropped, and a missing quantity gives 0.
		List<Product> products = products();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject bundle = array.optJSONObject(i);
			for (Product product : products) {
				if (product.getProductId().equals(bundle.optString("product"))) {
					bundles.add(new ProductPackageBundle(product, bundle.optInt("quantity")));
				}
			}
		}
		return bundles;
	}

	static List<ProductPackage> packages() {
		List<ProductPackage> packages = new ArrayList<ProductPackage>();
		JSONArray array = config().optJSONArray("packages");
		for (int i = 0; array != null && i < array.length(); i++) {
			// Each package resolves its bundles through bundles(), so products() runs once per
			// package.
			packages.add(new ProductPackage(array.optJSONObject(i), bundles(array.optJSONObject(i).optJSONArray("bundles"))));
		}
		return packages;
	}

	public static void queryProducts() {
		if (Galnofen.isReady()) {
			// The exception argument is always null here.
			callbackCenter().getCallback(VirtualStoreCallback.class).onProductsQuery(products(), null);
		}
	}

	public static void queryProductPackages() {
		if (Galnofen.isReady()) {
			callbackCenter().getCallback(VirtualStoreCallback.class).onProductPackagesQuery(packages(), null);
		}
	}

	public static void purchase(String packageId, Activity activity) {
		if (!Galnofen.isReady()) {
			return;
		}
		PurchaseStatusCallback status = callbackCenter().getCallback(PurchaseStatusCallback.class);
		ProductPackage productPackage = null;
		// The loop does not stop at a match, so if ids are duplicated the last matching package
		// wins.
		for (ProductPackage p : packages()) {
			if (p.getPackageId().equals(packageId)) {
				productPackage = p;
			}
		}
		if (productPackage == null) {
			// An unknown id is reported with a null package, and tracking is never told about it.
			status.onProductPackagePurchase(null, new VirtualStoreException("Unknown product package: " + packageId));
			return;
		}
		// Tracking hears about the request before billing starts, using one purchase at a time.
		TrackIapCallback track = callbackCenter().getCallback(TrackIapCallback.class, callbackCenter().getChannelManager().getSystemChannel());
		TrackIapInfo info = new TrackIapInfo(packageId, productPackage.getAppStoreSku(), productPackage.getPrice(), productPackage.getCurrency(), 1);
		track.onPurchaseEventRequest(info);
		String response = InAppBilling.purchase(activity, productPackage.getAppStoreSku());
		// A null billing response counts as a cancellation. Tracking gets a cancel, and the status
		// callback gets the package with a VirtualStorePurchaseCancelledException.
		if (response == null) {
			track.onPurchaseEventCancel(info);
			status.onProductPackagePurchase(productPackage, new VirtualStorePurchaseCancelledException("Purchase cancelled"));
			return;
		}
		// The response is attached before onPurchaseEventComplete so that tracking sees it.
		info.setPurchaseResponse(response);
		track.onPurchaseEventComplete(info);
		status.onProductPackagePurchase(productPackage, null);
		try {
			// Reuses the package's raw bundles array, so the resulting ProductMessage resolves the
			// same product and quantity entries through bundles(). A JSONException here is only
			// logged, after the purchase has already been reported as paid.
			Messages.receive(new JSONObject().put("type", "product").put("source", "iap")
					.put("bundles", productPackage.json.optJSONArray("bundles")));
		} catch (JSONException e) {
			log.e(e);
		}
	}
}
