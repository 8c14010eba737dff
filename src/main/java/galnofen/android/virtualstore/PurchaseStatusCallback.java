package galnofen.android.virtualstore;

import galnofen.android.core.callback.GalnofenCallback;
import galnofen.android.virtualstore.exception.VirtualStoreException;

/**
 * Receives how a purchase ended: no exception when paid
 */
public interface PurchaseStatusCallback extends GalnofenCallback {

	void onProductPackagePurchase(ProductPackage productPackage, VirtualStoreException exception);
}
