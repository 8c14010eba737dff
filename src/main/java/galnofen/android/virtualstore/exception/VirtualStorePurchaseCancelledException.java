/*
 * Signals a purchase whose billing call gave no response, so callers can tell a cancellation apart
 * from other store failures.
 */
package galnofen.android.virtualstore.exception;

public class VirtualStorePurchaseCancelledException extends VirtualStoreException {

	public VirtualStorePurchaseCancelledException(String detailMessage) {
		super(detailMessage);
	}
}
