/*
 * Queues a post-boot job that reads the Google advertising ID on its own named thread, saves the
 * ID and its tracking flag on the device ID, and passes the ID to the advertiser-ID callback
 * resolved from the default and system channels. If any step fails, Play Services is marked
 * unsupported.
 */
package galnofen.android.extensions;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import galnofen.android.Galnofen;
import galnofen.android.core.callback.CallbackCenter;
import galnofen.android.core.callback.ChannelManager;
import galnofen.android.core.module.Module;
import galnofen.android.core.plugin.callbacks.GoogleAdvertiserIdCallback;
import galnofen.android.util.Logger;

public class GooglePlayServicesModule implements Module{

	private static final Logger log = new Logger(GooglePlayServicesModule.class);
	
	@Override
	public void boot(final Galnofen galnofen) {
		
		galnofen.getPostBootJobStack().push(new Runnable() {
			
			public void run() {				
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							log.d("REQUESTING Google Advertiser Id");
							// This lookup blocks, so it runs on the worker thread and not on the
							// thread running the job.
							AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(galnofen.getGalnofenContext().getContext());
							log.d(adInfo.getId());
							galnofen.getGalnofenContext().getDeviceId().setGoogleAdId(adInfo.getId());
							boolean isLimitAdTracking = adInfo.isLimitAdTrackingEnabled();
							// Tracking is saved as the inverse of limit-ad-tracking: a limit of
							// true is saved as track false.
							galnofen.getGalnofenContext().getDeviceId().setGoogleAdIdTrack(!isLimitAdTracking);
							CallbackCenter cbc = galnofen.getGalnofenServices().getCallbackCenter();
							ChannelManager cm = cbc.getChannelManager();
							GoogleAdvertiserIdCallback cb = cbc.getCallback(GoogleAdvertiserIdCallback.class, cm.getDefaultChannel(), cm.getSystemChannel());
							cb.onGoogleAdvertiserIdReceived(adInfo.getId());
							log.d("Google Advertiser Id :"+adInfo.getId());
						}catch(Exception e){
							// A failure in any step, the callback call included, lands here.
							log.w(e);
							try {
								galnofen.getGalnofenContext().setGooglePlayServiceSupported(false);
							} catch (Exception e1) {
								log.e(e1);
							}
						}
					}
				}, "google-advertising-info");
				
				
				thread.start();
						   
				// Runs the next queued job at once, without waiting for the ID request; the empty
				// check avoids popping an empty stack.
				if(!galnofen.getPostBootJobStack().empty()){
					galnofen.getPostBootJobStack().pop().run();
				}
			}
			
		});

	}
}
