package galnofen.android.takeover;

import galnofen.android.core.callback.GalnofenCallback;
import galnofen.android.takeover.exception.TakeoverException;

/**
 * Follows a takeover request: start, then load or fail, then end; dismiss when a shown takeover closes
 */
public interface TakeoverCallback extends GalnofenCallback {

	void onTakeoverRequestStart(TakeoverEvent takeoverEvent);

	void onTakeoverLoad(TakeoverEvent takeoverEvent, TakeoverResponse takeoverResponse);

	void onTakeoverDismiss(TakeoverEvent takeoverEvent);

	void onTakeoverFail(TakeoverEvent takeoverEvent, TakeoverException takeoverException);

	void onTakeoverRequestEnd(TakeoverEvent takeoverEvent);
}
