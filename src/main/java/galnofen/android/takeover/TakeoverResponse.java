package galnofen.android.takeover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A loaded takeover. Its built-in view is a plain dialog (the ad itself is not rebuilt); closing it calls onTakeoverDismiss.
 */
public class TakeoverResponse {

	private final TakeoverEvent takeoverEvent;
	private final Activity activity;
	private final TakeoverCallback callback;

	TakeoverResponse(TakeoverEvent takeoverEvent, Activity activity, TakeoverCallback callback) {
		this.takeoverEvent = takeoverEvent;
		this.activity = activity;
		this.callback = callback;
	}

	public void showBuiltInView() {
		new AlertDialog.Builder(activity).setTitle("Takeover").setMessage("Takeover for " + takeoverEvent)
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						callback.onTakeoverDismiss(takeoverEvent);
					}
				}).show();
	}
}
