package galnofen.android.googleplus;

import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

import galnofen.android.core.callback.GalnofenCallback;
import galnofen.android.util.annotations.AsurClass;

/**
 * Callback for GooglePlusOneButton load and click event
 * 
 *
 */
@AsurClass
public interface GooglePlusOneButtonCallback extends GalnofenCallback {

	/**
	 * Callback that is triggered when GooglePlusOneButton is loaded
	 * @param plusOneButton GooglePlusOneButton instance
	 */
	void onGooglePlusOneButtonLoad(PlusOneButton plusOneButton);

	/**
	 * Callback that is triggered on Google PlusOneButton click
	 * @param intent Intent associated with the PlusOneButton click event
	 */
	void onGooglePlusOneButtonClick(Intent intent);
}
