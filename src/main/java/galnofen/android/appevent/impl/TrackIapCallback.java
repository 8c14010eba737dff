/*
 * Purchase callbacks carry the TrackIapInfo of the purchase, and a failed purchase also gets an
 * error map. Restore callbacks carry only a map, or nothing at the request.
 */
package galnofen.android.appevent.impl;

import java.util.HashMap;

import galnofen.android.core.callback.GalnofenCallback;

/**
 * Called on the plugins as an in-app purchase or restore goes
 */
public interface TrackIapCallback extends GalnofenCallback {

	void onPurchaseEventRequest(TrackIapInfo trackIapInfo);

	void onPurchaseEventComplete(TrackIapInfo trackIapInfo);

	void onPurchaseEventCancel(TrackIapInfo trackIapInfo);

	void onPurchaseEventFail(TrackIapInfo trackIapInfo, HashMap<String, String> error);

	void onRestoreEventRequest();

	void onRestoreEventComplete(HashMap<String, String> params);

	void onRestoreEventFail(HashMap<String, String> error);
}
