/*
 * Forwards install referrals, mapped app events and completed purchases to the Kochava tracker,
 * keeping its limit-tracking setting in step with envars and the user's opt-out choice. init reads
 * appId and debug from envars and builds one shared tracker; sessions start on resume and end on
 * pause. Events go out only while the plugin is enabled and their name maps through the ppa envars
 * object, and each purchase uses its own tracker built with the purchase currency.
 */
package galnofen.android.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.kochava.android.tracker.Feature;
import com.kochava.android.tracker.ReferralCapture;

import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import galnofen.android.appevent.AppEventCallback;
import galnofen.android.appevent.impl.TrackIapCallback;
import galnofen.android.appevent.impl.TrackIapInfo;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.core.plugin.interfaces.InstallReferralPlugin;
import galnofen.android.optout.OptOutChangeCallback;
import galnofen.android.util.Logger;
import galnofen.android.util.Mappings;

@Plugin(preload = true, version = "1.4")
public class KochavaPlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin,
        InstallReferralPlugin, ActivityLifecycleCallback, AppEventCallback, TrackIapCallback, OptOutChangeCallback,
        EnvarsLifecycleCallback {

    private static final Logger LOGGER = new Logger(KochavaPlugin.class);

    /**
     * Envars flag that enables purchase tracking; it defaults to off.
     */
    private static final String KEY_IAPTRACKING = "trackIap";

    /**
     * Shared tracker, null until init succeeds; every session and event call checks for null
     * first.
     */
    private Feature tracker;
    private String appId;

    @Override
    public void init() {
        appId = getEnvars().optString("appId", null);
        boolean isDebugMode = getEnvars().optBoolean("debug", false);
        // A missing appId aborts init before the tracker is built, so the lifecycle and event
        // methods then do nothing.
        if (appId == null) {
            throw new IllegalArgumentException("invalid appId");
        }
        tracker = new Feature(getGalnofenContext().getContext(), appId);
        // Limit tracking is applied before the first session starts.
        setAppLimitTracking(tracker);
        Feature.setErrorDebug(isDebugMode);
        Feature.enableDebug(isDebugMode);
    }
    
    @Override
    public void onInstall(Context context, Intent intent) {
        // The install referral intent is passed straight to the library's referral receiver.
        new ReferralCapture().onReceive(context, intent);
        LOGGER.d("installation referred");
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (tracker != null) {
            // Sessions are paired with the activity lifecycle: started on resume and ended on
            // pause.
            tracker.startSession();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (tracker != null) {
            tracker.endSession();
        }
    }

    @Override
    public void onEvent(String originalK, Map<String, String> data, Activity activity) {
        // Nothing is sent while the plugin is disabled; a null key or a key with no mapping is
        // only logged as a warning.
        if (isEnabled()) {
            if (originalK != null) {
                // map k and convert
                String ppasK = getPpaCodes(originalK);
                if (ppasK != null) {
                    LOGGER.d("kochava reportEvent %s.", ppasK);
                    // send real event
                    if (tracker != null) {
                        // The mapped name is sent with an empty value string.
                        tracker.event(ppasK, "");
                    }
                } else {
                    LOGGER.w("kochava reportEvent key: %s mapping not found.", originalK);
                }
            } else {
                LOGGER.w("kochava reportEvent key: %s mapping not found.", originalK);
            }
        }
    }

    private String getPpaCodes(String ppaName) {
        // A new Mappings is built on each call, so envars updates apply to the next event at once.
        return new Mappings(getEnvars().optJSONObject("ppa")).map(ppaName);
    }

    @Override
    public void onPurchaseEventRequest(TrackIapInfo originalIap) { }

    @Override
    public void onPurchaseEventComplete(TrackIapInfo originalIap) {
        if (getEnvars().optBoolean(KEY_IAPTRACKING, false)) {
            // A purchase without a SKU or currency is skipped rather than sent.
            if (originalIap.getAppStoreSku() == null
                    || TextUtils.isEmpty(originalIap.getCurrency())) {
                LOGGER.d("Kochava : missing data for iap tracking");
                return;
            }

            try {
                // Currency.getInstance throws IllegalArgumentException for codes it does not know,
                // so only valid ISO 4217 currencies such as USD are tracked.
                Currency.getInstance(originalIap.getCurrency());
            } catch (IllegalArgumentException e) {
                LOGGER.d("Kochava : currency code not supported");
                return;
            }

            // A separate tracker carries the purchase currency, and limit tracking is set on it
            // when it is built; onOptOutChange only updates the shared tracker.
            Feature tracker = new Feature(getGalnofenContext().getContext(), appId, originalIap.getCurrency());
            setAppLimitTracking(tracker);
            // The SKU becomes the event name and String.valueOf of the price its value.
            tracker.event(originalIap.getAppStoreSku(), String.valueOf(originalIap.getPrice()));
            LOGGER.d("Kochava payment sent");
        }
    }

    @Override
    public void onPurchaseEventCancel(TrackIapInfo originaIapInfo) { }

    @Override
    public void onPurchaseEventFail(TrackIapInfo originalIap, HashMap<String,String> errorInfo) { }

    @Override
    public void onRestoreEventRequest() { }

    @Override
    public void onRestoreEventComplete(HashMap<String, String> receipt) { }

    @Override
    public void onRestoreEventFail(HashMap<String, String> error) { }

    @Override
    public void onOptOutChange() {
        // Re-applies limit tracking to the shared tracker whenever the user's opt-out changes.
        setAppLimitTracking(tracker);
    }

    private void setAppLimitTracking(Feature tracker) {
        // Applies the opt-out envars and usage tracking setting to the given tracker instance.
        if (tracker != null) {
            // The flag is true only when supportOptOut (default true) and usage tracking are both
            // true; supportOptOut false gives false whatever the user chose.
            tracker.setAppLimitTracking(getEnvars().optBoolean("supportOptOut", true)
                    && getGalnofenServices().getOptOut().getUsageTracking());
        }
    }

    @Override
    public void onEnvarsUpdate() {
        // Envars updates and loads re-apply limit tracking, since supportOptOut may have changed.
        setAppLimitTracking(tracker);
    }

    @Override
    public void onEnvarsLoad() {
        setAppLimitTracking(tracker);
    }

}
