/*
 * Plays two how-to videos in turn in a single VideoView, obstacle avoider first and then object
 * follower, repeating until the user leaves. Each play method swaps the URI and replaces the
 * completion listener, so finishing one video starts the other. onResume starts the shared chat
 * service again when it reports STATE_NONE.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;
import android.widget.VideoView;

public class VisionHowToUse extends Activity {
    VideoView vidHolder;
    private static int SPLASH_TIME_OUT = 2500;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Counts starts of the object follower video only; the obstacle video never changes it.
     */
    private int timesvideoplayed = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vidHolder = new VideoView(this);
        setContentView(vidHolder);
        playobstacleavoider();
    }

    public synchronized void onResume() {
        super.onResume();
        if (((CodigoApplication)getApplicationContext()).mChatService.getState() == BluetoothChatService.STATE_NONE) {
            ((CodigoApplication)getApplicationContext()).mChatService.start();
        }
    }
    /**
     * The counter rises before playback, so the first follower video ends seeing 1 and shows no
     * toast; from the second round on, 2 or more, the back reminder appears at the end of every
     * follower video.
     */
    private void playobjectfollower() {
        try{
            timesvideoplayed++;
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.visionobjectfollower);
            vidHolder.setVideoURI(video);
            vidHolder.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(timesvideoplayed >= 2){
                        Toast.makeText(getApplicationContext(),"Press back anytime to return to previous screen",Toast.LENGTH_SHORT).show();
                    }
                    playobstacleavoider();
                }
            });
            vidHolder.start();
        }
        catch(Exception e){

        }

    }
    /**
     * Sets a listener leading to playobjectfollower, replacing the one set there, so the two
     * methods call each other from completion callbacks rather than recursing directly.
     */
    private void playobstacleavoider() {

        try{

            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.visionobstacleavoider);
            vidHolder.setVideoURI(video);
            vidHolder.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playobjectfollower();
                }
            });
            vidHolder.start();
        }
        catch(Exception e){

        }

    }

}
