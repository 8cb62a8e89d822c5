/*
 * Full-screen how-to video that loops: each completion raises a counter, may show a reminder toast
 * that back returns to the previous screen, and restarts playback. onResume starts the shared chat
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

public class TalkHowToUse extends Activity {
    VideoView vidHolder;
    private static int SPLASH_TIME_OUT = 2500;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Number of finished plays since this activity was created; an int field, so it starts at 0.
     */
    private int timesvideoplayed;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            vidHolder = new VideoView(this);
            setContentView(vidHolder);
            Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.talk);
            vidHolder.setVideoURI(video);
            vidHolder.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    timesvideoplayed++;
                    // Incremented before the test, so completions 1, 3 and 4 show nothing, while
                    // 2, 5, 10, 15 and so on show the toast.
                    if(timesvideoplayed == 2 || timesvideoplayed%5 == 0 ) {
                        Toast.makeText(getApplicationContext(),"Press back anytime to return to previous screen",Toast.LENGTH_SHORT).show();
                    }
                    vidHolder.start();
                }
            });
            vidHolder.start();

        }
        catch(Exception e){

        }
    }
    public synchronized void onResume() {
        super.onResume();
        if (((CodigoApplication)getApplicationContext()).mChatService.getState() == BluetoothChatService.STATE_NONE) {
            ((CodigoApplication)getApplicationContext()).mChatService.start();
        }
    }
}
