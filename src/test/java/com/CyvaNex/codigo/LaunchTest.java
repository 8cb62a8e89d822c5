/*
 * Covers how the app routes a user from its two splash screens and how the name screen stores a
 * name. Before a splash is launched, each test seeds the "MyPrefs" preferences the screens read.
 * It then follows the started intents with Host.next and checks which screen opened and whether
 * the splash finished. WelcomeScreen routes on usernameint and emailKey. ImageWelcome opens its
 * next screen on a timer and chooses it from usernameKey.
 */
package com.CyvaNex.codigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private SharedPreferences prefs() {
        return Host.app().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunAsksTheNameAndKeepsTheSplashBeneath() {
        WelcomeScreen welcome = Host.splash();
        // The video is loaded from a resource URI ending in this resource id.
        assertTrue(shadowOf(welcome.vidHolder).getVideoURIString().endsWith("/2131099648"));
        Host.next(welcome, Username.class);
        // On a first run the splash stays unfinished, so it remains beneath the name screen.
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void savedNameAndEmailGoStraightToConnection() {
        // A usernameint of 1 marks a saved name; together with an email the splash skips login and
        // finishes itself.
        prefs().edit().putInt("usernameint", 1).putString("emailKey", "ada@example.com").commit();
        WelcomeScreen welcome = Host.splash();
        Host.next(welcome, Connection.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void savedNameWithoutEmailGoesToLogin() {
        prefs().edit().putInt("usernameint", 1).commit();
        WelcomeScreen welcome = Host.splash();
        Host.next(welcome, login.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theNameIsStoredAndLoginGreetsIt() {
        WelcomeScreen welcome = Host.splash();
        Username username = Host.next(welcome, Username.class);
        ((EditText) username.findViewById(R.id.usernametext)).setText("Ada");
        // The button is found by its visible text, not by its id.
        Host.click(username, "Let's go");

        // A good name is written under three keys and finishes both the name screen and the splash
        // beneath it.
        assertEquals("Ada", prefs().getString("username", null));
        assertEquals(1, prefs().getInt("usernameint", 0));
        assertEquals("Ada", prefs().getString("usernameKey", null));
        assertTrue(username.isFinishing());
        assertTrue(welcome.isFinishing());
        login login = Host.next(username, login.class);
        assertEquals("Hey Ada! Let's get started!", ((TextView) login.findViewById(R.id.heyuser)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefused() {
        Username username = Host.next(Host.splash(), Username.class);
        ((EditText) username.findViewById(R.id.usernametext)).setText("  ");
        Host.click(username, "Let's go");

        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("username"));
        assertNull(shadowOf(username).getNextStartedActivity());
        assertFalse(username.isFinishing());
    }

    private static void imageSplashOpens(Class<?> screen) {
        ImageWelcome splash = Host.start(ImageWelcome.class);
        // The timer has not fired at 5900 ms; the next 100 ms bring it to 6000 ms, when the next
        // screen opens and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.next(splash, screen.asSubclass(android.app.Activity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theImageSplashOpensConnectionForASavedNameElseLogin() {
        // left before its time is up, it opens nothing
        ActivityController<ImageWelcome> left = Robolectric.buildActivity(ImageWelcome.class).setup();
        // Leaving early and destroying the screen drops its pending timer, so even six idle
        // seconds start nothing.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        imageSplashOpens(login.class);
        // A saved usernameKey switches ImageWelcome from login to Connection.
        prefs().edit().putString("usernameKey", "Ada").commit();
        imageSplashOpens(Connection.class);
    }
}
