/*
 * Forwards app lifecycle, custom events and completed in-app purchases to Amplitude when the
 * plugin is enabled. Setup reads the API key from the plugin's envars and passes the device
 * install id as the user id, and the later session and logging calls depend on that setup. Resume
 * and pause open and close an Amplitude session. Events are renamed through the "ppa" mapping
 * before logging, and purchases become revenue records only if "trackIap" is set.
 */
package galnofen.android.plugins;

import android.app.Activity;

import com.amplitude.api.Amplitude;

import java.util.HashMap;
import java.util.Map;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.util.Logger;
import galnofen.android.util.Mappings;

import org.json.JSONException;
import org.json.JSONObject;

@Plugin(ensureExist={"com.amplitude.api.Amplitude"}, preload=true, version="1.0")
public class AmplitudePlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin, AppEventCallback, TrackIapCallback
{
	private static final String KEY_APIKEY = "apiKey";
	private static final Logger LOGGER = new Logger(AmplitudePlugin.class);
	private static final String KEY_IAPTRACKING = "trackIap";
	
	@Override
	public void init()
	{
		// The key check runs before the enabled check, so a missing apiKey fails init even for a
		// disabled plugin.
		if(!getEnvars().has(KEY_APIKEY)) { throw new RuntimeException(KEY_APIKEY + " not found"); }
		
		if(isEnabled())
		{
			Amplitude.initialize(getGalnofenContext().getContext().getApplicationContext(), getEnvars().optString(KEY_APIKEY), getGalnofenContext().getDeviceId().getInstallId());
		}
	}
	
	@Override
	public void onResume(Activity activity)
	{
		super.onResume(activity);
		
		if(isEnabled())
		{
			Amplitude.startSession();
		}
	}
	
	@Override
	public void onPause(Activity activity)
	{
		super.onPause(activity);

		if(isEnabled())
		{
			Amplitude.endSession();
		}
	}
	
	@Override
	public void onEvent(String eventName, Map<String, String> params, Activity activity)
	{
		if(!isEnabled()) { return; }
		
		// Only events with an entry in the "ppa" mapping are sent, and they go under the mapped
		// name. An unmapped event only produces a warning.
		String ppaCode = getPpaCodes(eventName);
		
		if (ppaCode != null) {
			// Non-empty params become event properties, while null or empty params log the bare
			// mapped name.
			if (params != null && !params.isEmpty()) {
				JSONObject eventProperties = new JSONObject(params);
				Amplitude.logEvent(ppaCode, eventProperties);
				LOGGER.d("Amplitude: Tracked Action: %s with Items: %s", eventName, params);
			}
			else
			{
				Amplitude.logEvent(ppaCode);
				LOGGER.d("Amplitude: Tracked Action: %s", eventName);
			}
		}
		else
		{
			LOGGER.w("Amplitude: PPA Code not found for eventName: %s", eventName);
		}
	}
	
	private String getPpaCodes(String key)
	{
		return new Mappings(getEnvars().optJSONObject("ppa")).map(key);
	}

	// The request, cancel, failure and restore callbacks are accepted but send nothing to
	// Amplitude.
	@Override
	public void onPurchaseEventRequest(TrackIapInfo trackIapInfo) 
	{
	}

	@Override
	public void onPurchaseEventComplete(TrackIapInfo trackIapInfo) 
	{
		if(isEnabled())
		{
			// Revenue tracking is off unless "trackIap" is true in the envars.
			if(getEnvars().optBoolean(KEY_IAPTRACKING, false))
			{
				String purchaseData = null;
				String signature = null;
				try
				{
					String purchaseResponse = trackIapInfo.getPurchaseResponse();
					if(purchaseResponse != null)
					{
						JSONObject pJson = new JSONObject(purchaseResponse);
						// Both fields must be present to use the overload that carries receipt
						// data and signature. A missing field, a null response or unparsable JSON
						// leaves them null and falls back to plain revenue logging below.
						if(pJson.has("signedData") && pJson.has("signature"))
						{
							purchaseData = pJson.optString("signedData");
							signature = pJson.optString("signature");
						}
					}
				}
				catch(JSONException e)
				{
					LOGGER.d(e);
				}
				
				if ( purchaseData != null && signature != null  )
				{
					Amplitude.logRevenue(trackIapInfo.getAppStoreSku(), trackIapInfo.getQuantity(), trackIapInfo.getPrice(), purchaseData, signature);
				}
				else
				{
					Amplitude.logRevenue(trackIapInfo.getAppStoreSku(), trackIapInfo.getQuantity(), trackIapInfo.getPrice());
				}
				
				LOGGER.d("Amplitude trackIap %s.", trackIapInfo.getPackageId());
			}
		}
		
	}

	@Override
	public void onPurchaseEventCancel(TrackIapInfo trackIapInfo) 
	{
	}

	@Override
	public void onPurchaseEventFail(TrackIapInfo trackIapInfo,
			HashMap<String, String> error) 
	{
	}

	@Override
	public void onRestoreEventRequest() 
	{
	}

	@Override
	public void onRestoreEventComplete(HashMap<String, String> params) 
	{
	}

	@Override
	public void onRestoreEventFail(HashMap<String, String> error) 
	{
	}
}
