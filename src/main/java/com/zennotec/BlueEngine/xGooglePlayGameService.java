/*
 * Bridges an activity to Google Play Games. The host calls onCreate first to build the
 * GoogleApiClient, forwards its lifecycle and activity results, and sends string commands through
 * Execute, which dispatches to sign-in, leaderboard, achievement, reset and share actions.
 * Outcomes go back as key/value messages through UnityActivity.Send, using the same key constants.
 * Client, the AutoLogin flag and the Achievements map are shared state: connecting fills the map
 * asynchronously, and achievement updates read it. Achievement resets run as background HTTP
 * requests that carry an OAuth2 token, and they only log the response.
 */
package com.zennotec.BlueEngine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.play.game.services.utils.BaseGameUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Registered with the client as both its connection and its failure callback, so connect() results
 * arrive in onConnected or onConnectionFailed.
 */
public class xGooglePlayGameService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Null-checked before each Send, so the service still works when nothing receives the results.
     */
    public xUnityActivity UnityActivity;
    /**
     * Supplies the client context, the popup view, the dialog strings and the target of each
     * startActivityForResult call.
     */
    public Activity BaseActivity;

    /* request codes we use when invoking an external activity */
    private static final int RC_UNUSED = 5001;
    /**
     * Passed to BaseGameUtils when resolving a failed connection; onActivityResult reconnects when
     * this code returns RESULT_OK.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Null until onCreate runs, and every sign-in, leaderboard and achievement call goes through
     * it.
     */
    private GoogleApiClient Client;

    /**
     * Each key is both an Execute command and the key of the matching message sent back through
     * UnityActivity.
     */
    public final static String GoogleLoginKey           = "GoogleLogin";
    public final static String GoogleLogoutKey          = "GoogleLogout";
    public final static String IsGoogleLoginKey         = "IsGoogleLogin";
    public final static String UpdateLeaderboardKey     = "UpdateLeaderboard";
    public final static String UpdateAchievementKey     = "UpdateAchievement";
    public final static String OpenLeaderboardKey       = "OpenLeaderboard";
    public final static String OpenAchievementKey       = "OpenAchievement";
    public final static String ResetAchievementKey      = "ResetAchievement";
    public final static String ResetAchievementsKey     = "ResetAchievements";
    public final static String ShareKey                 = "Share";

    /**
     * Indexed by the numeric ID string given to UpdateLeaderboard.
     */
    public static String[] LeaderBoardIDs =
    {
        "CgkI8I3gru0bEAIQQg"
    };

    /**
     * Rows are chosen by the Type argument and columns by Level; a Level of -1 selects the whole
     * row.
     */
    public static String[][] AchievementIDs =
    {
        {
            "CgkI8I3gru0bEAIQAQ",
            "CgkI8I3gru0bEAIQAg"
        },
        {
            "CgkI8I3gru0bEAIQBg",
            "CgkI8I3gru0bEAIQBw"
        }
    };

    /**
     * Keyed by achievement ID and replaced in full by each LoadAchievements callback;
     * UpdateAchievement acts only on IDs present here.
     */
    private HashMap< String, Achievement > Achievements = new HashMap< String, Achievement >();

    /**
     * Both arrays are static, so each new instance replaces the IDs that all instances see.
     */
    public xGooglePlayGameService( String[] LeaderBoardID , String[][] AchievementID )
    {
        LeaderBoardIDs			= LeaderBoardID;
        AchievementIDs		  = AchievementID;
    }

    void ____________________Initialize______________________________________________________________________________________________________________(){}

    /**
     * Must run before the other calls, because Login, Logout and onStop call methods on the Client
     * it builds.
     */
    public void onCreate(Activity BaseActivity,xUnityActivity UnityActivity, Bundle savedInstanceState)
    {
        Log( "onCreate.start" );

        this.BaseActivity       = BaseActivity;
        this.UnityActivity      = UnityActivity;

        // Requests the Plus and Games APIs with their login scopes, and popups attach to the
        // activity's content view.
        Client = new GoogleApiClient.Builder( BaseActivity )
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope( Games.SCOPE_GAMES )
                .setViewForPopups( BaseActivity.getWindow().getDecorView().findViewById( android.R.id.content ) )
                .build();

        Log("onCreate.end");
    }

    /**
     * Set true on every successful connection and false by an explicit logout; onStop keeps the
     * current value, so after one sign-in each later onStart reconnects.
     */
    public boolean AutoLogin = false;

    public void onStart()
    {
        if ( AutoLogin )
        {
            Login();
        }
    }
    public void onRestart(){}

    public void onResume(){}
    public void onDestroy(){ }

    public void onStop()
    {
        // Disconnects on every stop but passes the current flag back, so the next onStart decides
        // whether to reconnect.
        Logout( AutoLogin );
    }

    public void onPause(){}

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log( "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data );

        // A result code of 10001 from a screen opened with RC_UNUSED leads to a logout: a
        // connected client is disconnected with auto-login off, otherwise only the logout message
        // is sent.
        if ( requestCode == RC_UNUSED && resultCode == 10001 )
        {
            if (IsLogin())
            {
                // User wants to sign out...
                Logout( false );
            }
            else if ( UnityActivity != null )
                UnityActivity.Send( GoogleLogoutKey, "0" );
        }
        else if (requestCode == RC_SIGN_IN)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // After the user resolves a sign-in problem, the connection is tried again.
                Login();
            }
            else
            {
                // Shows an error dialog built from the two sign-in failure strings.
                BaseGameUtils.showActivityResultError(BaseActivity, requestCode, resultCode,
                        R.string.signin_failure, R.string.signin_other_error);
            }

        }
    }

    void ____________________Debug______________________________________________________________________________________________________________(){}

    public static void Log(String message)
    {
        // Every message gets the same service prefix before it goes to xLog.
        xLog.Log(String.format("%s%s", "GooglePlayGameService : ", message), 3, 2);
    }

    public void Error(String message)
    {
        xLog.Error(String.format("%s%s", "GooglePlayGameService : ", message), 3, 2);
    }

    public void Warning(String message)
    {
        xLog.Warning( String.format( "%s%s", "GooglePlayGameService : ", message ) , 3 , 2 );
    }

    void ____________________Execute______________________________________________________________________________________________________________(){}

    /**
     * Param must hold the arguments each key expects: two for leaderboard, reset and share, and
     * four for achievement updates. Returns true when a key matched and false for an unknown key;
     * an exception raised here, such as a missing Param or a bad number, is logged and also gives
     * false.
     */
    public boolean Execute(String Key,String... Param)
    {
        Log("Execute.Key=" + Key);

        try
        {
            if ( Key.equals( GoogleLoginKey ) )
            {
                Login();
                return true;
            }
            else if ( Key.equals( GoogleLogoutKey ) )
            {
                Logout( false );
                return true;
            }
            else if (Key.equals(IsGoogleLoginKey))
            {
                IsGoogleLogin();
                return true;
            }
            else if(Key.equals( UpdateLeaderboardKey ) )
            {
                UpdateLeaderboard( Param[0], Param[1] );
                return true;
            }
            else if(Key.equals(UpdateAchievementKey))
            {
                UpdateAchievements(Param[0], Param[1], Param[2], Param[3]);
				return true;
            }
            else if ( Key.equals( OpenLeaderboardKey ) )
            {
                OpenLeaderboard();
				return true;
            }
            else if (Key.equals(OpenAchievementKey))
            {
                OpenAchievement();
				return true;
            }
            else if (Key.equals(ResetAchievementKey))
            {
                ResetAchievement(Param[0], Param[1]);
                return true;
            }
            else if (Key.equals(ResetAchievementsKey))
            {
                ResetAchievements();
                return true;
            }
            else if (Key.equals(ShareKey))
            {
                Share( Param[0], Param[1] );
                return true;
            }

            return false;
        }
        catch (Exception e)
        {
            Error( e.getMessage() );
        }

        return false;
    }

    void ____________________Login______________________________________________________________________________________________________________(){}

    private void Login()
    {
        Log("Login");
        // connect() returns at once, and success or failure comes later through onConnected or
        // onConnectionFailed.
        Client.connect();
    }

    /**
     * Reports a logout through UnityActivity whether or not the client was connected.
     */
    private void Logout( boolean AutoLogin )
    {
        Log("Logout");

        Client.disconnect();
        // Stored so onStart can tell whether to reconnect.
        this.AutoLogin = AutoLogin;

        if ( UnityActivity != null )
            UnityActivity.Send( GoogleLogoutKey, "0" );
    }

    private boolean IsLogin() { return Client != null && Client.isConnected(); }

    /**
     * Answers with "1" or "0" through UnityActivity rather than returning a value.
     */
    private void IsGoogleLogin()
    {
        if ( UnityActivity != null )
            UnityActivity.Send( IsGoogleLoginKey, IsLogin() ? "1" : "0" );
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        Log("onConnected");

        // Reads the signed-in player's profile and sends it as the login message: "1", then the
        // title, player ID and display name.
        Player player = Games.Players.getCurrentPlayer( Client );
        String DisplayName = player.getDisplayName();
        String PlayerID = player.getPlayerId();
        String Title = player.getTitle();

        Log("Title=" + Title);
        Log("PlayerID=" + PlayerID);
        Log("DisplayName=" + DisplayName);

        AutoLogin = true;

        if ( UnityActivity != null )
            UnityActivity.Send( GoogleLoginKey, "1", Title, PlayerID, DisplayName );

        // Fills the Achievements map asynchronously, and UpdateAchievement reports an unknown ID
        // for any call made before the callback runs.
        LoadAchievements( false );
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        // Reconnects at once, and the outcome again arrives through the connection callbacks.
        Log("onConnectionSuspended : attempting to connect");
        Client.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult Result)
    {
        // When BaseGameUtils can resolve the failure it starts a resolution with RC_SIGN_IN, and
        // that outcome comes back through onActivityResult.
        Log( "onConnectionFailed : " + Result );

        // Sign-in could not be resolved, so report the failure to Unity
        if ( !BaseGameUtils.resolveConnectionFailure(BaseActivity, Client, Result, RC_SIGN_IN, BaseActivity.getString(R.string.signin_other_error) ) )
        {
            if ( UnityActivity != null )
                UnityActivity.Send( GoogleLoginKey, "0" );
        }
    }

    void ____________________LeaderBoard______________________________________________________________________________________________________________(){}

    /**
     * Requires a connection; when not connected it only logs an error that names both arguments.
     */
    private void UpdateLeaderboard( String ID , String Score )
    {
        if ( IsLogin() )
        {
            int index = Integer.parseInt( ID );

            // An index past the end is ignored, while a negative index throws and is caught in
            // Execute.
            if( index < LeaderBoardIDs.length )
            {
                // Dots are removed before parsing, so "12.34" submits 1234 and "7.5" submits 75;
                // the caller decides how decimals scale.
                String scoreText = Score.replace( "." , "" );

                Log( "Score=" + scoreText );

                // Non-numeric or out-of-int-range text throws NumberFormatException, which Execute
                // logs.
                int score = Integer.parseInt( scoreText );

                Games.Leaderboards.submitScore(Client , LeaderBoardIDs[index] , score );
            }
        }
        else
        {
            Error( "UpdateLeaderboard : ID=" + ID + ",Score=" + Score );
        }
    }

    private void OpenLeaderboard()
    {
        // Opens the all-leaderboards screen with RC_UNUSED so its result reaches onActivityResult;
        // when not connected, a dialog shows instead.
        if ( IsLogin() )
            BaseActivity.startActivityForResult( Games.Leaderboards.getAllLeaderboardsIntent( Client ) , RC_UNUSED );
        else
            BaseGameUtils.makeSimpleDialog( BaseActivity , BaseActivity.getString(R.string.leaderboards_not_available) ).show();
    }

    void ____________________Achievement______________________________________________________________________________________________________________(){}

    /**
     * Exceptions from parsing or array indexing are logged here, so Execute still returns true for
     * this key.
     */
    private void UpdateAchievements( String Type , String Level, String Step, String Increment )
    {
        try
        {
            int type = Integer.parseInt( Type );
            int level = Integer.parseInt( Level );

            // For example, Type "1" with Level "-1" updates both IDs in row 1, while Type "0" with
            // Level "1" updates only AchievementIDs[0][1].
            if ( level == -1 )
            {
                for( String ID : AchievementIDs[type] )
                    UpdateAchievement( ID, Step, Increment );
            }
            else
            {
                String ID = AchievementIDs[type][level];
                UpdateAchievement( ID, Step, Increment );
            }
        }
        catch( Exception e )
        {
            Error( e.getMessage() );
        }
    }

    private void UpdateAchievement( String ID , String Step, String Increment )
    {
        if ( !IsLogin() )
        {
            Error( "UpdateAchievement : Login is required." );
        }
        else
        {
            // The entry cached by the last LoadAchievements decides the state, type and current
            // steps.
            Achievement achievement = Achievements.get( ID );

            if ( achievement == null )
            {
                Error( "UpdateAchievement : Can not find your ID. : ID =" + ID );
            }
            else
            {
                // Unlocked achievements are skipped with no API call and no reload.
                boolean AlreadyCompleted = achievement.getState() == Achievement.STATE_UNLOCKED;

                if ( AlreadyCompleted )
                {
                    Log( "UpdateAchievement : The achievement has already been completed. ID =" + ID + ",Step=" + Step );
                }
                else
                {
                    boolean isIncremental = achievement.getType() == Achievement.TYPE_INCREMENTAL;

                    if ( isIncremental )
                    {
                        int InputStep = Integer.parseInt(Step);

                        // Any Increment value other than "true", in any letter case, sets an
                        // absolute step count instead of adding steps.
                        if ( Increment.equalsIgnoreCase("true") )
                        {
                            Games.Achievements.increment( Client, ID, InputStep );
                        }
                        else
                        {
                            int CurrentStep = achievement.getCurrentSteps();

                            // Only raises the count: with 5 current steps, Step "3" returns with
                            // no call or reload, while Step "8" sets 8.
                            if ( CurrentStep >= InputStep )
                            {
                                Log("UpdateAchievement : The achievement already completed step. ID =" + ID + ",Step=" + Step);
                                return;
                            }

                            Games.Achievements.setSteps(Client, ID, InputStep);
                        }
                    }
                    else
                    {
                        // Standard achievements ignore Step and Increment and are unlocked.
                        Games.Achievements.unlock( Client , ID );
                    }

                    // Refreshes the cache so later calls see the new state once the load callback
                    // runs.
                    LoadAchievements( false );
                }
            }
        }
    }

    private void OpenAchievement()
    {
        if ( IsLogin() )
            BaseActivity.startActivityForResult( Games.Achievements.getAchievementsIntent( Client ) , RC_UNUSED );
        else
            BaseGameUtils.makeSimpleDialog( BaseActivity , BaseActivity.getString(R.string.achievements_not_available) ).show();
    }

    private void LoadAchievements( boolean ForceReload )
    {
        // ForceReload is passed to the Games load call, and every call site here passes false.
        Games.Achievements.load( Client, ForceReload ).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
        {
            @Override
            public void onResult(Achievements.LoadAchievementsResult loadAchievementsResult)
            {
                AchievementBuffer Buffer = loadAchievementsResult.getAchievements();

                // Clearing before refilling keeps out any ID that the latest load no longer
                // returns.
                Achievements.clear();

                for (Achievement achievement : Buffer)
                    Achievements.put(achievement.getAchievementId(), achievement);
            }
        });
    }

    //--------------------------High level-----------------------------------

    public void ResetAchievement( String Type , String Level )
    {
        // Uses the same Type and Level indexing as UpdateAchievements, with -1 resetting the whole
        // row; parse and index errors are logged here.
        try
        {
            int type = Integer.parseInt( Type );
            int level = Integer.parseInt( Level );

            if ( level == -1 )
            {
                for( String ID : AchievementIDs[type] )
                    ResetAchievement( ID );
            }
            else
            {
                String ID = AchievementIDs[type][level];
                ResetAchievement( ID );
            }
        }
        catch( Exception e )
        {
            Error( e.getMessage() );
        }
    }

    public void ResetAchievement( String ID )
    {
        String Scopes = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/games";
        // Sends a POST for one achievement ID through RequestGoogleOauth2 with the same two scopes
        // as ResetAchievements.
        String URL = "https://www.googleapis.com/games/v1management/achievements/" + ID + "/reset";

        RequestGoogleOauth2( "POST" , URL , Scopes );
    }

    public void ResetAchievements()
    {
        String Scopes = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/games";
        // Same as the single reset, but with no ID in the path.
        String URL = "https://www.googleapis.com/games/v1management/achievements/reset";

        RequestGoogleOauth2( "POST" , URL , Scopes );
    }

    //--------------------------Low level-----------------------------------

     public void RequestGoogleOauth2( String Method , String URI, String Scopes )
    {
        // Runs only when connected, because the account name comes from the client; the token
        // fetch and the HTTP call then happen off the main thread in RequestTask.
        if ( IsLogin() )
        {
            String AccountName = null;
            try
            {
                // If this fails, the error is logged and the task still starts with a null account
                // name.
                AccountName = Games.getCurrentAccountName(Client);
            }
            catch ( Exception e )
            {
                Error( e.getMessage() );
            }
            new RequestTask( AccountName , Method , URI , Scopes ).execute( ( Void )null );
        }
        else
        {
            BaseGameUtils.makeSimpleDialog( BaseActivity , BaseActivity.getString(R.string.signin_other_error) ).show();
        }
    }

    /**
     * Runs one authorized request: doInBackground gets a token and sends the request, and
     * onPostExecute logs the response on the main thread.
     */
    private class RequestTask extends AsyncTask<Void, Void, HttpResponse>
    {
        public RequestTask( String AccountName , String Method , String URI, String Scopes )
        {
            this.AccountName = AccountName;
            this.Method = Method;
            this.URI = URI;
            this.Scopes = Scopes;
        }

        public String AccountName;  // The name of the logged-in user
        public String Method;  //request method
        public String URI;   // request URI
        public String Scopes;

        @Override
        protected HttpResponse doInBackground(Void... params)
        {
            try
            {
                // We can retrieve the token to be sent with our server requests.
                String AccessToken = GoogleAuthUtil.getToken(BaseActivity, AccountName, Scopes);
                String ContentType = "application/json";
                // The token goes in an access_token query parameter appended after "?", so URI
                // must not already carry a query string.
                String Params      = String.format("%s?access_token=%s" , URI, AccessToken);
                HttpUriRequest Request;

                // Any method other than POST, in any letter case, is sent as GET.
                if ( Method.equalsIgnoreCase("POST") )
                    Request = new HttpPost( Params );
                else
                    Request = new HttpGet( Params );

                Request.addHeader("Content-Type", ContentType);

                DefaultHttpClient Client = new DefaultHttpClient();
                HttpResponse response = Client.execute(Request);

                Log("Success to request: " + URI );

                // The response is returned unread, and onPostExecute consumes its body; any
                // failure returns null.
                return response;
            }
            catch (Exception e )
            {
                Log("Failed to request : " + e.getMessage() );
            }

            return null;
        }

        @Override
        protected void onPostExecute( HttpResponse Response )
        {
            try
            {
                StringBuilder out = new StringBuilder("Response=\n");
                StringBuilder ContentString = new StringBuilder();
                StringBuilder JsonString = null;

                // Builds one log text: the status line, each header as "name : value", then the
                // body.
                out.append(String.format("%s\n", Response.getStatusLine()));

                for (Header header : Response.getAllHeaders())
                    out.append(String.format("%s : %s\n", header.getName(), header.getValue()));


                HttpEntity Entity = Response.getEntity();
                if (Entity != null)
                {
                    Header header = Entity.getContentType();
                    // Only a JSON content type starts the second buffer, which joins lines without
                    // newlines for parsing.
                    if (header.getValue().contains("application/json"))
                        JsonString = new StringBuilder();

                    BufferedReader Reader = new BufferedReader(new InputStreamReader(Entity.getContent()));
                    String line;

                    while ((line = Reader.readLine()) != null)
                    {
                        ContentString.append(line).append("\n");
                        if (JsonString != null)
                            JsonString.append(line);
                    }
                }

                // The length counts the collected body bytes in the default charset, including the
                // added newlines.
                out.append(String.format("Content-length : %d\n", ContentString.toString().getBytes().length));
                out.append(ContentString).append(" \n");

                Log( out.toString() );

                if (JsonString != null)
                {
                    xJsonParser Parser = new xJsonParser();
                    // Only the top-level entries are logged, each as "key => value"; a null parse
                    // result logs nothing more.
                    final Map<?, ?> JsonRoot = Parser.Parse( JsonString.toString() );

                    if (JsonRoot != null)
                    {
                        final Iterator<?> iter = JsonRoot.entrySet().iterator();
                        StringBuilder ParsedString = new StringBuilder("JsonParse=\n{\n");

                        while (iter.hasNext())
                        {
                            final Map.Entry entry = (Map.Entry<?,?>) iter.next();
                            ParsedString.append(String.format("%s => %s\n", entry.getKey(), entry.getValue()));
                        }

                        ParsedString.append("\n}\n");

                        Log(ParsedString.toString());
                    }
                }
            }
            catch ( Exception e )
            {
                Error( e.getMessage() );
            }
        }
    }

    /**
     * Contents becomes the share text and ContentURL its linked URL.
     */
    private void Share( String Contents , String ContentURL )
    {
        Intent ShareIntent = new PlusShare.Builder( BaseActivity )
                .setType("text/plain")
                .setText( Contents )
                .setContentUrl( Uri.parse( ContentURL ) )
                .getIntent();

        // Request code 0 matches neither branch in onActivityResult, so the share result is
        // ignored.
        BaseActivity.startActivityForResult(ShareIntent, 0);
    }

}
