/*
 * Receives the store's query results, each as a list paired with an exception. VirtualStore's
 * query methods pass the full lists read from the config and a null exception.
 */
package galnofen.android.virtualstore;

import java.util.List;

import galnofen.android.core.callback.GalnofenCallback;
import galnofen.android.virtualstore.exception.VirtualStoreException;

/**
 * Receives the store's products and packages
 */
public interface VirtualStoreCallback extends GalnofenCallback {

	void onProductsQuery(List<Product> products, VirtualStoreException exception);

	void onProductPackagesQuery(List<ProductPackage> productPackages, VirtualStoreException exception);

	void onProductPackagesRestore(List<ProductPackage> productPackages, VirtualStoreException exception);
}
