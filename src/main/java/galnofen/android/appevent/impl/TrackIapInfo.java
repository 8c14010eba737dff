/*
 * A value holder in which every field except the store's response is fixed at construction.
 * purchaseResponse starts as null and is filled in later through its setter.
 */
package galnofen.android.appevent.impl;

/**
 * One purchase as the plugins track it: the package, its store SKU, price and currency, and the store's answer
 */
public class TrackIapInfo {

	private final String packageId;
	private final String appStoreSku;
	private final double price;
	private final String currency;
	private final int quantity;
	private String purchaseResponse;

	/**
	 * No checks are made: null strings, a negative price or a zero quantity are stored as given.
	 */
	public TrackIapInfo(String packageId, String appStoreSku, double price, String currency, int quantity) {
		this.packageId = packageId;
		this.appStoreSku = appStoreSku;
		this.price = price;
		this.currency = currency;
		this.quantity = quantity;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getAppStoreSku() {
		return appStoreSku;
	}

	public double getPrice() {
		return price;
	}

	public String getCurrency() {
		return currency;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getPurchaseResponse() {
		return purchaseResponse;
	}

	public void setPurchaseResponse(String purchaseResponse) {
		this.purchaseResponse = purchaseResponse;
	}
}
