/*
 * Reports AdWords conversions and controls AdWords automated usage reporting for this app. Every
 * conversion id is collected from the "ppa" mapping, whose values are JSON strings holding
 * conversionId, label, value and repeatable. Those ids are switched between enabled and disabled
 * reporting on init, on resume and whenever the opt-out setting changes. Init also reports the
 * conversion described by the envars, events report the conversion their name maps to, and install
 * referrals are handed to the AdWords receiver and referrer registration.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.InstallReceiver;

import java.util.HashSet;
import java.util.Map;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.optout.OptOutChangeCallback;
import galnofen.android.util.Logger;
import galnofen.android.util.Mappings;

import org.json.JSONException;
import org.json.JSONObject;

@Plugin(preload=true, version="2.0")
public class GoogleconversiontrackingPlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin, InstallReferralPlugin, OptOutChangeCallback, AppEventCallback {

	private static final Logger LOGGER = new Logger(GoogleconversiontrackingPlugin.class);

	@Override
	public void init() 
	{
		//opt out set on init call
		setAppOptOut();

		// Missing envars fall back to empty strings and repeatable to false, and the report is
		// still sent with those values when the plugin is enabled.
		String conversionId = getEnvars().optString("conversionId");
		String label = getEnvars().optString("label");
		String value = getEnvars().optString("value");
		boolean repeatable = getEnvars().optBoolean("repeatable");

		if(isEnabled())
		{
			AdWordsConversionReporter.reportWithConversionId(
					getGalnofenContext().getContext().getApplicationContext(), 
					conversionId, 
					label, 
					value, 
					repeatable);
		}
	}

	@Override
	public void onInstall(Context context, Intent intent) {
		// The library's own install receiver processes the referral intent first, and then the
		// intent's data URI is registered with the conversion reporter.
		InstallReceiver receiver = new InstallReceiver();
		receiver.onReceive(context, intent);

		AdWordsConversionReporter.registerReferrer(
				getGalnofenContext().getContext().getApplicationContext(), 
				intent.getData());
		LOGGER.d("installation referral received.");
	}
	
	@Override
	public void onResume(Activity activity) 
	{
		// Reapplying opt-out on every resume keeps the reporting state in line with the current
		// opt-out setting each time the app returns.
		setAppOptOut();
		super.onResume(activity);
	}

	@Override
	public void onEvent(String eventName, Map<String, String> args, Activity activity) {
		if(isEnabled())
		{
			if(eventName != null)
			{
				try {
					Mappings mappings = new Mappings(getEnvars().optJSONObject("ppa"));
					String conversionDetails = mappings.map(eventName);
					
					if(conversionDetails != null) //if there is a ppa conversion for this event
					{
						// The mapped value is itself JSON text, such as
						// {"conversionId":"...","label":"...","value":"...","repeatable":true}.
						// getString and getBoolean throw when a key is missing, which lands in the
						// catch below without reporting.
						JSONObject conversionList = new JSONObject(conversionDetails);
						
						String conversionId = conversionList.getString("conversionId");
						String conversionLabel = conversionList.getString("label");
						String conversionValue = conversionList.getString("value");
						Boolean conversionRepeat = conversionList.getBoolean("repeatable");
						
						if(conversionId != null && conversionLabel != null && conversionValue != null && conversionRepeat != null)
						{
							AdWordsConversionReporter.reportWithConversionId(
									  getGalnofenContext().getContext().getApplicationContext(),
									  conversionId,
									  conversionLabel,
									  conversionValue,
									  conversionRepeat);
							
							LOGGER.d("Google Conversion Tracking reportEvent conversionId: %s label: %s value %s", 
									conversionId, 
									conversionLabel, 
									conversionValue);
						}
						else
						{
							LOGGER.w("Google Conversion Tracking reportEvent key: %s mapping not found.", eventName);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else
			{
				LOGGER.w("Google Conversion Tracking reportEvent key: %s mapping not found.", eventName);
			}
		}			
	}

	@Override
	public void onOptOutChange() 
	{
		setAppOptOut();
	}
	
	public void setAppOptOut() 
	{
		HashSet<String> conversionIds = getConversionIds();
		
		// With no conversion ids in the mapping there is nothing to switch, so no reporting call
		// is made.
		if(conversionIds == null || conversionIds.isEmpty()) { return; }
	
		// supportOptOut defaults to true. When it is set false, the opt-out setting is ignored and
		// reporting is enabled for every id.
		if( getEnvars().optBoolean("supportOptOut", true) )//if support opt out (default true)
		{
			// A true usage-tracking flag from the opt-out service disables automated reporting for
			// each id, and false enables it.
			if( getGalnofenServices().getOptOut().getUsageTracking() )
			{ 
				//disable automated usage reporting
				for(String id: conversionIds)
				{
					AdWordsAutomatedUsageReporter.disableAutomatedUsageReporting(
							getGalnofenContext().getContext().getApplicationContext(), 
							id);
				}
				LOGGER.d("Google Conversion Tacker set app-level opt out To: True");
			}
			else //enable automated usage reporting
			{
				for(String id: conversionIds)
				{
					AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(
							getGalnofenContext().getContext().getApplicationContext(), 
							id);
				}
				LOGGER.d("Google Conversion Tacker set app-level opt out To: False");
			}
		}
		else
		{
			//enable automated usage reporting
			for(String id: conversionIds)
			{
				AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(
						getGalnofenContext().getContext().getApplicationContext(), 
						id);
			}
			
			LOGGER.d("Google Conversion Tacker set app-level opt out To: False");
		}
			
	}
	
	/**
	 * Builds the set from every "ppa" mapping value. A value that is not valid JSON or has no
	 * conversionId is skipped with a printed stack trace. The set removes duplicates, so three
	 * events sharing one id yield one entry.
	 */
	public HashSet<String> getConversionIds()
	{
		Mappings mappings= new Mappings(getEnvars().optJSONObject("ppa"));
		JSONObject conversionList;
		String conversionId;
		
		HashSet<String> conversionIds = new HashSet<String>();
		
		for(String key: mappings.getAllKeys())
		{
			try 
			{
				conversionList = new JSONObject(mappings.map(key));
				conversionId = conversionList.getString("conversionId");
				conversionIds.add(conversionId);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}	
		
		return conversionIds;
	}


}
