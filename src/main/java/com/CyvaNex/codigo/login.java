/*
 * Login screen with two routes to the same server login. One is a Facebook login whose result
 * arrives through a callback manager. The other is a button handler that uses the first Google
 * account on the device. Both routes turn an email address into a login URL, run HandleLogin's
 * fetchJSON and read its result. On success they send an analytics event, store the email and a
 * keep-logged-in flag in the "MyPrefs" preferences, start Connection and finish. Facebook login
 * only completes because onActivityResult forwards every result to the callback manager.
 */
package com.CyvaNex.codigo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends Activity {
    public static final String hostname = "www.brightpath.example";
    public static final String hostname_ip = "beta.brightpath.example";
    /**
     * Shared preference file name and keys; of these keys, this class writes only emailKey and
     * keepLoggedInKey, both after a successful login.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String emailKey = "emailKey";
    public static final String passwordKey = "passwordKey";
    public static final String userexamKey = "userexamKey";
    public static final String keepLoggedInKey = "keepLoggedInKey";
    public static final String milestoneKey = "milestoneKey";
    /**
     * Request code 0 is treated in onActivityResult as the Google sign-in result and gets its own
     * handling there.
     */
    private final static int RC_SIGN_IN = 0;
    private EditText username = null;
    private EditText password = null;
    private HandleLogin loginRequest;
    SharedPreferences sharedpreferences;
    private CallbackManager callbackManager;
    private static final int REQUEST_CODE_EMAIL = 1;
    private GoogleApiClient mGoogleApiClient;
    private boolean mIsResolving = false;
    private boolean mShouldResolve = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView below, since Android rejects window
        // features once content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The Facebook SDK is initialised before the callback manager and LoginManager are
            // used further down.
            FacebookSdk.sdkInitialize(getApplicationContext());

            setContentView(R.layout.socialmedia_login);
            sharedpreferences = getSharedPreferences(MyPREFERENCES,
                            Context.MODE_PRIVATE);
            // With no stored "username" the greeting reads "Hey DEFAULT! Let's get started!".
            String user = sharedpreferences.getString("username", "DEFAULT");
            TextView greetuser = (TextView) findViewById(R.id.heyuser);
            greetuser.setText("Hey " + user + "! Let's get started!");
            greetuser.setTextColor(Color.parseColor("#000000"));
        callbackManager=CallbackManager.Factory.create();
        Fragment fragment = new LoginFragmentActivity();

        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.login_fragment, fragment)
                .commit();

        // The callback is registered on the LoginManager singleton, but it only fires once
        // onActivityResult hands the login result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("facebook","loginsuccess");
                        // Asks for the logged-in user's own profile; the fields parameter set
                        // below limits the reply to id, name and email.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                                                Context.MODE_PRIVATE);
                                        // A failed request, e.g. through a network error, answers no object
                                        if (object == null) {
                                            Toast.makeText(getApplicationContext(), "Login failed due to an error from Facebook.", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        try {
                                            // getString throws JSONException when the reply has no
                                            // email field, which leads to the message in the catch
                                            // block.
                                            String email = object.getString("email");
                                            Toast.makeText(getApplicationContext(), "Logging with email: " + email, Toast.LENGTH_SHORT).show();
                                            if (email != null) {
                                                String urlString = "http://" + hostname_ip + "/app_login.php?action=login&email=" + Uri.encode(email);
                                                loginRequest = new HandleLogin(urlString);
                                                Log.d("login", "handleLogin called");
                                                loginRequest.fetchJSON();
                                                // Busy-wait until HandleLogin has finished parsing the response
                                                while (loginRequest.parsingComplete) ;
                                                // The server's message is shown on both success and
                                                // failure; only the success branch stores anything
                                                // and leaves this screen.
                                                if (loginRequest.isLoggedIn()) {
                                                    Toast.makeText(getApplicationContext(), loginRequest.getLoginMessage(), Toast.LENGTH_SHORT).show();
                                                    // The cast requires the application object to be a
                                                    // CodigoApplication, and the tracker is taken from
                                                    // its mTrackers map by name.
                                                    Tracker t = ((CodigoApplication)getApplicationContext()).mTrackers.get(CodigoApplication.TrackerName.CODIGO_TRACKER);
                                                    // Set user id.
                                                    t.set("&uid", "1111");
                                                    // Send a login event.
                                                    t.send(new HitBuilders.EventBuilder()
                                                            .setCategory("Login")
                                                            .setAction("NewLogIn")
                                                            .setValue(1).build());
                                                    SharedPreferences.Editor editor = sharedpreferences.edit();
                                                    editor.putString(emailKey, email);
                                                    // The flag is set to true only when absent, so a
                                                    // value stored earlier, including false, survives a
                                                    // new login.
                                                    if (!sharedpreferences.contains(keepLoggedInKey)) {
                                                        editor.putBoolean(keepLoggedInKey, true);
                                                    }
                                                    // commit writes synchronously, so the email and flag
                                                    // are saved before Connection is started.
                                                    editor.commit();
                                                    Intent i = new Intent(login.this, Connection.class);
                                                    startActivity(i);
                                                    // Finishing removes the login screen, so pressing
                                                    // Back in Connection does not return here.
                                                    finish();
                                                } else {
                                                    Toast.makeText(getApplicationContext(), loginRequest.getLoginMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                        catch (JSONException e){
                                            Toast.makeText(getApplicationContext(), "Your email is required to login to Brightpath!",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        // The request runs asynchronously; onCompleted above runs when the reply
                        // arrives.
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getApplicationContext(),"Login Cancelled",Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // A message equal to the DNS failure text is reported as a network
                        // problem; every other message gets the generic Facebook error text.
                        if(exception.getMessage().equals("net::ERR_NAME_NOT_RESOLVED")){
                            Toast.makeText(getApplicationContext(),"Login failed due to network connection",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(getApplicationContext(),"Login failed due to an error from Facebook.",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            sharedpreferences = getSharedPreferences(MyPREFERENCES,
                        Context.MODE_PRIVATE);

        }

    /**
     * Only checks that an active network exists; it does not ask NetworkInfo whether that network
     * is actually connected.
     */
    private boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return true;
        } else {
            // There are no active networks.
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Result", "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        // For the sign-in request a non-OK result clears mShouldResolve, while mIsResolving is
        // cleared and the client reconnects in either case.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode != RESULT_OK) {
                mShouldResolve = false;
            }

            mIsResolving = false;
            mGoogleApiClient.connect();
        }
        // Every result, whatever its request code, also goes to callbackManager; this is how the
        // Facebook login reaches the callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The public onClick(View) signature is the one a layout's android:onClick attribute calls.
     * This route logs in with the first Google account instead of Facebook.
     */
    public void onClick(View v) {
        if (!isNetworkConnected()) {
            Toast.makeText(getApplicationContext(), "Please connect to internet and try again", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress layout is hidden again only when the server refuses the login. It stays
        // visible if no Google account exists or an exception is caught.
        findViewById(R.id.loginprogresslayout).setVisibility(View.VISIBLE);
        AccountManager manager = AccountManager.get(this);
        // Lists the accounts the account manager exposes to this app; their number is logged
        // before the type filter is applied.
        Account[] result = manager.getAccounts();
        Log.e("", "Size: " + result.length);
        // Only the first Google account on the device is used for logging in
        for (Account account : result) {
            String possibleEmail = account.name;
            // Accounts of any other type are skipped, so a device with no Google account makes no
            // request at all.
            if (account.type.equals("com.google")) {
                try {
                    Toast.makeText(getApplicationContext(), "Logging in with: "+possibleEmail, Toast.LENGTH_SHORT).show();
                    if ( possibleEmail != null) {
                        String urlString = "http://" + hostname_ip + "/app_login.php?action=login&email="+Uri.encode(possibleEmail);
                        loginRequest = new HandleLogin(urlString);
                        Log.d("login", "handleLogin called");
                        loginRequest.fetchJSON();
                        // Busy-wait until HandleLogin has finished parsing the response
                        while (loginRequest.parsingComplete) ;
                        if (loginRequest.isLoggedIn()) {
                            Toast.makeText(getApplicationContext(), loginRequest.getLoginMessage(), Toast.LENGTH_SHORT).show();
                            Tracker t = ((CodigoApplication)getApplicationContext()).mTrackers.get(CodigoApplication.TrackerName.CODIGO_TRACKER);

                            // Set user id.
                            t.set("&uid", "1111");

                            // Send a login event.
                            t.send(new HitBuilders.EventBuilder()
                                    .setCategory("Login")
                                    .setAction("NewLogIn")
                                    .setValue(1).build());
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(emailKey, possibleEmail);
                            if (!sharedpreferences.contains(keepLoggedInKey)) {
                                editor.putBoolean(keepLoggedInKey, true);
                            }
                            editor.commit();

                            Intent i = new Intent(this, Connection.class);
                            startActivity(i);
                            finish();
                        } else {
                            findViewById(R.id.loginprogresslayout).setVisibility(View.INVISIBLE);
                            Toast.makeText(getApplicationContext(), loginRequest.getLoginMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch( Exception e1){
                    e1.printStackTrace();
                }
                // Reached after the first Google account whether login succeeded, failed or threw,
                // so later accounts are never tried.
                break;

            }
        }


    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drawables in the whole social_layout tree are detached when the activity is destroyed.
        unbindDrawables(findViewById(R.id.social_layout));
        // System.gc only hints that a collection would be useful now; the runtime may ignore it.
        System.gc();
    }

    /**
     * Unbind the passed along view so as to free up memory taken by the view
     */
    private void unbindDrawables(View view)
    {
        // Clearing the callback stops the background drawable from referring back to its view, so
        // the view can be collected separately from the drawable.
        if (view.getBackground() != null)
        {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup)
        {
            // Children are unbound recursively, depth first, before removeAllViews detaches them,
            // so nested groups are emptied too.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
}
