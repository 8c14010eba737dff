package galnofen.android.virtualstore;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * Receives the products given to the user: a purchase's ("iap"), the publisher's console's or a promotion's
 */
public interface ProductMessageCallback extends GalnofenCallback {

	/**
	 * One ProductMessage per call, whatever source granted it.
	 */
	void onProductMessageReceive(ProductMessage productMessage);
}
