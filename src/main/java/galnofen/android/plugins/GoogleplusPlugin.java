/*
 * Signs the user in to Google+ through a Play Services GoogleApiClient and reports login, logout
 * and +1 button events through callbacks from the callback center. The client is built lazily and
 * connected when envars load or update and when an activity starts, then disconnected on stop.
 * login() sets requestSignIn so a connection failure launches its resolution intent;
 * onActivityResult reconnects, and onConnected marks the session logged in and runs setGp on a
 * worker thread to post the account, profile and OAuth token. +1 buttons are held weakly and
 * re-initialized on each resume.
 */
package galnofen.android.plugins;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import galnofen.android.core.api.exception.ApiException;
import galnofen.android.core.exception.ModuleNotFoundException;
import galnofen.android.core.plugin.BasePlugin;
import galnofen.android.core.plugin.anotations.Plugin;
import galnofen.android.core.plugin.callbacks.ActivityLifecycleCallback;
import galnofen.android.core.plugin.callbacks.EnvarsLifecycleCallback;
import galnofen.android.extensions.AppEventModule;
import galnofen.android.googleplus.GooglePlusOneButtonCallback;
import galnofen.android.googleplus.GooglePlusSessionCallback;
import galnofen.android.googleplus.exception.GooglePlusClientNotConnectedException;
import galnofen.android.googleplus.exception.GooglePlusSessionCancelledException;
import galnofen.android.googleplus.exception.GooglePlusSessionException;
import galnofen.android.googleplus.impl.GooglePlusOneButtonMethodHandler;
import galnofen.android.googleplus.impl.SetGPApiHandler;
import galnofen.android.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plugin is its own connection, failure, revocation, lifecycle and +1 click listener, so every
 * flow meets in the shared flags below.
 */
@Plugin(preload = true, version = "2.0")
public class GoogleplusPlugin extends BasePlugin implements galnofen.android.core.plugin.interfaces.Plugin,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        PlusClient.OnAccessRevokedListener, ActivityLifecycleCallback, EnvarsLifecycleCallback,
        PlusOneButton.OnPlusOneClickListener {

    private final static Logger LOGGER = new Logger(GoogleplusPlugin.class, "GOOGLEPLUS");
    /**
     * onActivityResult tells the sign-in resolution result and the scope-consent result apart by
     * these request codes, so they must stay distinct.
     */
    public static final int GOOGLE_PLUS_REQUEST_CODE_SIGNIN = 7461;
    public static final int GOOGLE_PLUS_REQUEST_CODE_SCOPE_SETGP = 7462;
    /**
     * onActivityResult does not act on this code; a failed Play Services check is reported from
     * the dialog's dismiss listener instead.
     */
    private static final int GOOGLE_PLUS_ERROR_DIALOG_REQUEST_CODE = 8123;
    /**
     * Passed both to PlusOneButton.initialize and to startActivityForResult for +1 clicks;
     * onActivityResult ignores it.
     */
    private static final int GOOGLE_PLUS_ONE_REQUEST_CODE = 3341;

    /** GoogleApiClient If defined, can be used for other GoogleApiClient connected apis. */
    private GoogleApiClient mGoogleApiClient = null;
    /** ConnectionResult If request sign in bring up connection resolution, pending intents. */
    private ConnectionResult mConnectionResult = null;

    /** Flag that determines if cached login state */
    private AtomicBoolean isLoggedIn = new AtomicBoolean(false);
    /** Flag that determines if user will like to sign in (resolve connection errors, connect, start sign in intent) */
    private boolean requestSignIn;
    /** Flag that determines if a resolution for a connection error is in progress. */
    private boolean mIntentInProgress;

    /** Flag that determines if permission for scope is being requested */
    private boolean requestingScope;

    /** Register of client's G+ +1 button(s). */
    private PlusOneButtonRegistry plusOneButtonRegistry = new PlusOneButtonRegistry();

    @Override
    public void init() {
        // Binds the +1 method handler to this instance, so its calls reach loadPlusOneButton and
        // the shared registry.
        getGalnofenServices().getMethodHandlerRegistry().registerMethodHandler(
                new GooglePlusOneButtonMethodHandler(this));
        getGalnofenServices().getApiHandlerRegistry().registerApiHandler(new SetGPApiHandler());
    }

    @Override
    public void onEnvarsUpdate() {
        // Reconnects after envars change; connectGoogleApiClient skips the call when the client is
        // already connected.
        connectGoogleApiClient();
    }

    @Override
    public void onEnvarsLoad() {
        connectGoogleApiClient();
    }

    /**
     * Initialize google plus client.
     */
    @SuppressWarnings("unchecked")
    private void initializeGoogleApiClientIfNotAlready() {
        // The builder runs once, so one client with these callbacks is reused across every connect
        // and disconnect cycle.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getGalnofenContext().getContext())
                                    .addConnectionCallbacks(this)
                                    .addOnConnectionFailedListener(this)
                                    .addApi(Plus.API)
                                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                                    .build();
        }
    }

    private void connectGoogleApiClient() {
        initializeGoogleApiClientIfNotAlready();
        if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    private void disconnectGoogleApiClient() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @TargetApi(5)
    private void resolveSignInError() {
        // Needs a user-requested sign-in and a stored failure that carries a resolution; otherwise
        // nothing happens and the login waits for the next onConnectionFailed.
        if (requestSignIn && mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                Activity curActivity = getGalnofenServices().getActivityLifecycleHandler()
                        .getCurrentActivity();
                // With no current activity nothing is launched and mIntentInProgress stays false,
                // so a later failure can retry.
                if (curActivity != null) {
                    // Set before launching so login and onConnectionFailed neither reconnect nor
                    // start a second resolution while this one is on screen; onActivityResult
                    // clears it.
                    mIntentInProgress = true;
                    curActivity.startIntentSenderForResult(mConnectionResult.getResolution().getIntentSender(),
                            GOOGLE_PLUS_REQUEST_CODE_SIGNIN, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Makes blocking calls (GoogleAuthUtil.getToken may not run on the main thread), so it is only
     * started on worker threads, with the client connected. Missing consent for the requested
     * scopes surfaces as UserRecoverableAuthException.
     */
    private void setGp() throws JSONException, GoogleAuthException, IOException, ApiException {
        String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
        Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
        // The profile is built by parsing Person.toString() as JSON; a string that is not JSON
        // raises JSONException, which the callers log.
        JSONObject personJson = new JSONObject(person.toString());
        JSONObject params = new JSONObject();
        String token = GoogleAuthUtil.getToken(getGalnofenContext().getContext(), accountName,
                "oauth2:https://www.googleapis.com/auth/plus.login profile");
        params.put("gptok", token);
        params.put("accountname", accountName);
        params.put("profile", personJson);
        // The API manager receives the token, account name and profile under the keys gptok,
        // accountname and profile; its failures surface as ApiException.
        getGalnofenServices().getApiManager().execute("setGp", params);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        // Connecting on start and disconnecting on stop ties the client's lifetime to the visible
        // activity.
        connectGoogleApiClient();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        disconnectGoogleApiClient();
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Re-initializes every live +1 button so it shows the current state after returning, and
        // drops buttons that have been collected.
        plusOneButtonRegistry.updatePlusOneButtons();
    }

    /**
     * Start login intent to sign in.
     */
    public void login() {
        try {
            // An already logged-in session is reported as success at once, without touching the
            // client.
            if (isLoggedIn()) {
                GooglePlusSessionCallback cb = getCallbackCenter()
                        .getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusLogin(null);
            } else {
                // requestSignIn is read by onConnectionFailed and onConnected; clearing
                // requestingScope lets a new consent prompt be shown for this attempt.
                requestSignIn = true;
                requestingScope = false;
                // While a resolution screen is open the client is left alone; onActivityResult
                // reconnects when it closes.
                if (!mIntentInProgress) {
                    connectGoogleApiClient();
                }

                // A null client is turned into a session exception, which the catch below reports
                // through the login callback.
                if (mGoogleApiClient == null) {
                    throw new GooglePlusSessionException(
                            "Google Plus failed to login, Google Plus client is not connected.");
                }

                // check for google play services, ask for google play services if not available, then callback with error if unavailable.
                int status = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(getGalnofenContext().getContext());
                // A recoverable status shows the Play Services dialog, and any dismissal reports
                // the unavailable error, so login has to be called again afterwards; an
                // unrecoverable status fails immediately.
                if (status != ConnectionResult.SUCCESS) {
                    if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status,
                                getGalnofenServices().getActivityLifecycleHandler()
                                        .getCurrentActivity(),
                                GOOGLE_PLUS_ERROR_DIALOG_REQUEST_CODE);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                GooglePlusSessionCallback cb = getCallbackCenter()
                                        .getCallback(GooglePlusSessionCallback.class);
                                cb.onGooglePlusLogin(new GooglePlusSessionException(
                                        "Google Plus failed to login, Google Play Services is not available."));
                            }
                        });
                        dialog.show();
                    } else {
                        throw new GooglePlusSessionException(
                                "Google Plus failed to login, Google Play Services is not available.");
                    }
                } else { // execute sign in.
                    // A failure stored by an earlier connect is resolved now; if none is stored
                    // yet, onConnectionFailed resolves the one from the connect above.
                    if (!mGoogleApiClient.isConnected()) {
                        resolveSignInError();
                    }
                }
            }
        } catch (GooglePlusSessionException e) {
            // Failures are delivered to the session callback; errors thrown by the callback itself
            // are only logged.
            try {
                GooglePlusSessionCallback cb = getCallbackCenter()
                        .getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusLogin(e);
            } catch (Exception e1) {
                LOGGER.e(e1);
            }
        }
    }

    public void logout(boolean shouldRemoveExistingAuthorization) {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                // Clearing the default account before disconnecting means the next connection must
                // pick an account again.
                Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
                if (shouldRemoveExistingAuthorization) {
                    // Revocation runs asynchronously and disconnects the client itself; its result
                    // is only logged.
                    Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(Status status) {
                                    // mGoogleApiClient is disconnected at this point.
                                    LOGGER.d("Googleplus revoked");
                                }
                            });
                }
                // Disconnecting and reconnecting at once keeps the client live, so a later login
                // gets a fresh ConnectionResult to resolve.
                mGoogleApiClient.disconnect();
                connectGoogleApiClient();
                isLoggedIn.set(false);
            }
            // Success is reported whenever a client exists, even if it was not connected and
            // nothing was cleared.
            try {
                GooglePlusSessionCallback cb = getCallbackCenter()
                        .getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusLogout(null);
            } catch (Exception e) {
                LOGGER.e(e);
            }
        } else {
            // With no client at all, logout is reported as a failure.
            try {
                GooglePlusSessionCallback cb = getCallbackCenter()
                        .getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusLogout(new GooglePlusSessionException(
                        "Google Plus failed to logout, Google Plus client is not connected."));
            } catch (Exception e) {
                LOGGER.e(e);
            }
        }
    }

    @Override
    public void onAccessRevoked(ConnectionResult status) {
        LOGGER.d("Access Revoked");
        // Only the cached flag is cleared; isLoggedIn() reads this flag rather than asking the
        // client.
        isLoggedIn.set(false);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Result of the sign-in resolution: RESULT_OK reconnects, which leads to onConnected, and
        // RESULT_CANCELED reports cancellation. Other result codes only clear the in-progress
        // flag.
        if (requestCode == GOOGLE_PLUS_REQUEST_CODE_SIGNIN) {
            // If the error resolution was not successful we should not resolve further.
            mIntentInProgress = false;
            if (resultCode == Activity.RESULT_OK) {
                connectGoogleApiClient();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                GooglePlusSessionCallback cb = getCallbackCenter()
                        .getCallback(GooglePlusSessionCallback.class);
                cb.onGooglePlusLogin(new GooglePlusSessionCancelledException("Login cancelled"));
            }
        }
        // Result of the consent screen from onConnected; on RESULT_OK setGp is retried on a new
        // thread because the token call blocks.
        if (requestCode == GOOGLE_PLUS_REQUEST_CODE_SCOPE_SETGP) {
            requestingScope = false;
            if (resultCode == Activity.RESULT_OK) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setGp();
                        } catch (Exception e) {
                            LOGGER.w(e);
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        GooglePlusSessionCallback cb = getCallbackCenter()
                .getCallback(GooglePlusSessionCallback.class);
        try {
            // Every connection, including reconnects from onStart or envars updates, marks the
            // session logged in and reports success.
            isLoggedIn.set(true);
            cb.onGooglePlusLogin(null);

            // setGp runs only for a user-initiated sign-in; clearing the flag keeps later
            // reconnects from posting the profile again.
            if (requestSignIn) {
                requestSignIn = false; // reset to false to prevent repeated execution
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setGp();
                        } catch (UserRecoverableAuthException e) {
                            // requestingScope ensures only one consent activity is started for a
                            // sign-in; onActivityResult clears it when that activity returns.
                            if (!requestingScope) {
                                Activity activity = getGalnofenServices()
                                        .getActivityLifecycleHandler().getCurrentActivity();
                                if (activity != null && e.getIntent() != null) {
                                    requestingScope = true;
                                    activity.startActivityForResult(e.getIntent(),
                                            GOOGLE_PLUS_REQUEST_CODE_SCOPE_SETGP);
                                }
                            }
                            LOGGER.d(e);
                        } catch (GoogleAuthException e) {
                            LOGGER.d(e); // some internal error happened
                        } catch (IOException e) {
                            LOGGER.d(e); // service is down
                        } catch (JSONException e) {
                            LOGGER.d(e); // invalid json in parameters
                        } catch (Exception e) {
                            LOGGER.e(e);
                        }
                    }
                }).start();
            }
        } catch (NullPointerException e) {
            // Runtime errors from the flag update or callback are returned to the callback as
            // session exceptions instead of escaping the connection callback.
            cb.onGooglePlusLogin(new GooglePlusSessionException("PlusClient not found", e));
        } catch (Throwable e) {
            cb.onGooglePlusLogin(new GooglePlusSessionException(e));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspended connection is reconnected immediately.
        connectGoogleApiClient();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A null result is still stored, which clears any earlier failure so resolveSignInError
        // does nothing.
        if (result!=null) {
            LOGGER.w("onConnectionFailed", result.toString());
        }
        mConnectionResult = result; // Save the ConnectionResult so that it can be
                                    // stored for later use when the user clicks the
                                    // login through GoogleApiClient
        if (requestSignIn && !mIntentInProgress) { // Only execute resolveSignInError if the user has executed sign in and no resolution is in progress
            resolveSignInError();
        }
    }

    public void loadPlusOneButton(String url) {
        try {
            // A null url is thrown as not-connected, then caught below and only logged, so no
            // callback fires.
            if (url == null) {
                throw new GooglePlusClientNotConnectedException("Google+ client not found");
            }

            final PlusOneButton button = new PlusOneButton(getGalnofenContext().getContext());
            button.setOnPlusOneClickListener(this);
            
            // The callback and button initialization are posted to the framework handler rather
            // than run on the caller's thread.
            getGalnofenServices().getHandler().post(new Runnable() {
                public void run() {
                    try {
                        GooglePlusOneButtonCallback cb = getCallbackCenter()
                                .getCallback(GooglePlusOneButtonCallback.class);
                        cb.onGooglePlusOneButtonLoad(button);
                        
                        // Registration calls initialize with the url and the +1 request code,
                        // keeping only a weak reference to the button.
                        plusOneButtonRegistry.registerAndInitPlusOneButton(button, url);
                    } catch (Exception e) {
                        LOGGER.e(e);
                    }
                }
            });
        } catch (Throwable t) {
            LOGGER.d(t);
        }
    }

    @Override
    public void onPlusOneClick(Intent intent) {
        Activity act = getGalnofenServices().getActivityLifecycleHandler().getCurrentActivity();
        try {
            // The plusone app event is reported before the checks below, even when no intent is
            // launched; a missing module is only logged.
            AppEventModule.getModule().report("plusone", null, null);
        } catch (ModuleNotFoundException e) {
            LOGGER.e(e);
        }
        // With an activity and intent the +1 flow is launched and the callback notified; otherwise
        // the buttons are refreshed so they show their current state.
        if (act != null && intent != null) {
            act.startActivityForResult(intent, GOOGLE_PLUS_ONE_REQUEST_CODE);
            GooglePlusOneButtonCallback cb = getCallbackCenter()
                    .getCallback(GooglePlusOneButtonCallback.class);
            cb.onGooglePlusOneButtonClick(intent);
        } else {
            plusOneButtonRegistry.updatePlusOneButtons();
        }
    }

    public boolean isLoggedIn() {
        // Cached value set by onConnected and cleared by logout and onAccessRevoked.
        return isLoggedIn.get();
    }

    public GoogleApiClient getPlusClient() {
        // Null until connectGoogleApiClient first runs, and the client may be disconnected.
        return mGoogleApiClient;
    }

    /**
     * Keeps the url of each +1 button so it can be re-initialized on resume and after a click that
     * cannot be launched.
     */
    private class PlusOneButtonRegistry {

        private LinkedList<PlusOneButtonWrapper> plusOneButtons = new LinkedList<PlusOneButtonWrapper>();

        private void registerAndInitPlusOneButton(PlusOneButton button, String url) {
            PlusOneButtonWrapper b = new PlusOneButtonWrapper(url, button);
            b.initialize();
            plusOneButtons.add(b);
        }

        private void updatePlusOneButtons() {
            Iterator<PlusOneButtonWrapper> it = plusOneButtons.iterator();
            while (it.hasNext()) {
                PlusOneButtonWrapper wrapper =  it.next();
                // Wrappers whose button was garbage-collected return false and are removed through
                // the iterator; with two buttons and one collected, one wrapper is left.
                if (!wrapper.initialize()) {
                    it.remove();
                }
            }
        }

        private class PlusOneButtonWrapper {

            private final String url;
            /**
             * Weak, so the registry never keeps a button view alive after its screen is gone.
             */
            private final WeakReference<PlusOneButton> button;

            private PlusOneButtonWrapper(String url, PlusOneButton button) {
                this.url = url;
                this.button = new WeakReference<PlusOneButton>(button);
            }

            /**
             * Returns whether the button still existed and was re-initialized; false tells
             * updatePlusOneButtons to drop the wrapper.
             */
            private boolean initialize() {
                PlusOneButton b = button.get();
                boolean initialized;
                if (b != null) {
                    b.initialize(url, GOOGLE_PLUS_ONE_REQUEST_CODE);
                    initialized = true;
                } else {
                    initialized = false;
                }
                return initialized;
            }

        }
    }
}
