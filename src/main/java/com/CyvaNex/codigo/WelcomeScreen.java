/*
 * Launch screen: stores itself in the application's welcome field, plays the intro video and, when
 * it ends or fails to set up, calls jump to choose the next screen from saved preferences.
 * Analytics go out during onCreate itself rather than after the video: an event whose category
 * joins "Welcome" with the phone id, and a screen view named "welcome". jump sends new users to
 * Username, and others to Connection when an email is stored or to login otherwise.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class WelcomeScreen extends Activity {
    VideoView vidHolder;
    private static int SPLASH_TIME_OUT = 2500;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CodigoApplication)getApplicationContext()).welcome = this;
        try{
            vidHolder = new VideoView(this);
            setContentView(vidHolder);
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.b);
            vidHolder.setVideoURI(video);
            vidHolder.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    jump();
                }
            });
            vidHolder.start();

        }
        catch(Exception e){
            // Any failure while setting up the video skips it and moves on at once.
            jump();
        }


        // Obtain the shared Tracker instance.
        ((CodigoApplication)getApplication()).getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);


        ((CodigoApplication)getApplicationContext()).mTrackers.get(CodigoApplication.TrackerName.CODIGO_TRACKER).send(new HitBuilders.EventBuilder()
                .setCategory("Welcome"+((CodigoApplication)getApplicationContext()).phoneID.toString())
                .setValue(1)
                .build());

        // The same tracker again; advertising id collection and the screen name are set on it
        // before the screen view hit is built and sent.
        Tracker tracker = ((CodigoApplication)getApplicationContext()).getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("welcome");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
    private void jump(){
        // Move on to username setup, connection or login depending on saved preferences
        if (!isFinishing()){
            // The isFinishing check keeps a late completion callback from launching a second
            // screen once this one is closing.
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            int usernameint = sharedpreferences.getInt("usernameint",0);
            // usernameint also reads 0 when it was never stored. This branch starts Username
            // without finishing, so the welcome screen stays below it on the back stack.
            if(usernameint == 0){
                Intent username = new Intent(WelcomeScreen.this, Username.class);
                startActivity(username);
            }
            else{
                // emailKey only has to exist; its value is not read here.
                if (sharedpreferences.contains("emailKey")) {
                    Tracker t = ((CodigoApplication)getApplicationContext()).mTrackers.get(CodigoApplication.TrackerName.CODIGO_TRACKER);
                    // Sets a fixed user id on the tracker before the already-logged-in event is
                    // sent.
                    t.set("&uid", "1111");
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("WelcomeScreen")
                            .setAction("AlreadyLoggedIn")
                            .setValue(1)
                            .build());
                    Intent j = new Intent(WelcomeScreen.this, Connection.class);
                    startActivity(j);


                }
                else {
                    Intent i = new Intent(WelcomeScreen.this, login.class);
                    startActivity(i);
                }
                // Reached for both Connection and login, closing this screen so back does not
                // return to the intro.
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
