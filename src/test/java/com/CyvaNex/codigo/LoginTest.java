/*
 * Exercises Google and Facebook login against a local LoginServer that knows a single registered
 * email. JVM proxy properties send the app's plain-HTTP requests to that server, and they are
 * cleared after each test. The LoginManager in use takes a canned profile or error through
 * setProfile and setError, both reset before each test. Outcomes are read from the latest toast,
 * from emailKey and keepLoggedInKey in "MyPrefs", and from whether Connection was started.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;

import com.facebook.FacebookException;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import loginserver.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginServer server;

    @Before
    public void startLoginServer() throws Exception {
        // Port 0 picks a free port, which getPort reports for the proxy setting.
        server = new LoginServer(0, Arrays.asList("ada@example.com"));
        // the app keeps its hostname; the JVM's proxy points it at the replacement
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Clears any canned Facebook answer left from an earlier test.
        LoginManager.getInstance().setProfile(null);
        LoginManager.getInstance().setError(null);
    }

    @After
    public void stopLoginServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private SharedPreferences prefs() {
        return Host.app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** A named user reaches login from the splash screen. */
    private login login() {
        // A stored name with no email makes the splash route to login.
        prefs().edit().putString("username", "Ada").putInt("usernameint", 1).commit();
        return Host.next(Host.splash(), login.class);
    }

    private login googleLogin(String email) {
        // An account of another type is added first, so the login must pass over it and use the
        // one of type com.google.
        shadowOf(AccountManager.get(Host.app())).addAccount(new Account("someone@work.example", "com.other"));
        shadowOf(AccountManager.get(Host.app())).addAccount(new Account(email, "com.google"));
        login login = login();
        login.findViewById(R.id.gplus).performClick();
        return login;
    }

    @Test
    public void aRegisteredGoogleAccountLogsIn() {
        login login = googleLogin("ada@example.com");

        // A registered email is saved, the user stays logged in, a welcome toast is shown, and
        // Connection opens while login finishes.
        assertEquals("ada@example.com", prefs().getString("emailKey", null));
        assertTrue(prefs().getBoolean("keepLoggedInKey", false));
        assertEquals("Welcome back, ada@example.com!", ShadowToast.getTextOfLatestToast());
        Host.next(login, Connection.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnknownGoogleAccountGetsTheServersMessage() {
        login login = googleLogin("bob@example.com");

        // The server's refusal text is shown as the toast; nothing is stored, nothing opens, and
        // the progress overlay is hidden again.
        assertEquals("No account has the email bob@example.com", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("emailKey"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loginprogresslayout).getVisibility());
    }

    @Test
    public void anUnreachableLoginServerLogsNobodyIn() {
        // With the server stopped, nothing listens on the proxy port, so the request gets no
        // answer.
        server.stop();
        login login = googleLogin("ada@example.com");

        assertEquals("No answer from the login server, please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkGoogleLoginAsksForIt() {
        // A null active network means no connection; the app asks for one and hides the progress
        // overlay.
        shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login login = googleLogin("ada@example.com");

        assertEquals("Please connect to internet and try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loginprogresslayout).getVisibility());
    }

    private login facebookLogin() {
        login login = login();
        login.findViewById(R.id.login_button).performClick();
        // Idles so that work posted by the click has run before the test asserts.
        Host.idle();
        return login;
    }

    @Test
    public void facebookLogsInWithTheProfilesEmail() throws Exception {
        // A profile that carries an email logs in with that email.
        LoginManager.getInstance().setProfile(new JSONObject().put("id", "7").put("name", "Ada").put("email", "ada@example.com"));
        login login = facebookLogin();

        assertEquals("ada@example.com", prefs().getString("emailKey", null));
        Host.next(login, Connection.class);
    }

    @Test
    public void facebookWithoutEmailCancelOrErrorLogsNobodyIn() throws Exception {
        // A profile without an email is refused with a toast.
        LoginManager.getInstance().setProfile(new JSONObject().put("id", "7").put("name", "Ada"));
        login login = facebookLogin();
        assertEquals("Your email is required to login to Brightpath!", ShadowToast.getTextOfLatestToast());

        // the network goes before Facebook answers the profile request
        LoginManager.getInstance().setProfile(new JSONObject().put("id", "7").put("email", "ada@example.com"));
        login.findViewById(R.id.login_button).performClick();
        shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The profile answer arrives only at this idle, after the network is gone, and is reported
        // as an error from Facebook.
        Host.idle();
        assertEquals("Login failed due to an error from Facebook.", ShadowToast.getTextOfLatestToast());

        // With neither a profile nor an error set, the login reads as cancelled.
        LoginManager.getInstance().setProfile(null);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Login Cancelled", ShadowToast.getTextOfLatestToast());

        // An error whose message is a name-resolution failure is reported as a network problem;
        // the plain "server error" below is reported as an error from Facebook.
        LoginManager.getInstance().setError(new FacebookException("net::ERR_NAME_NOT_RESOLVED"));
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Login failed due to network connection", ShadowToast.getTextOfLatestToast());

        LoginManager.getInstance().setError(new FacebookException("server error"));
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Login failed due to an error from Facebook.", ShadowToast.getTextOfLatestToast());

        // None of the five failed attempts stored an email or opened a screen.
        assertFalse(prefs().contains("emailKey"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
