/*
 * Signals a failed virtual-store purchase and carries a detail message for PurchaseStatusCallback.
 */
package galnofen.android.virtualstore.exception;

import galnofen.android.GalnofenException;

public class VirtualStoreException extends GalnofenException {

	public VirtualStoreException(String detailMessage) {
		super(detailMessage);
	}
}
