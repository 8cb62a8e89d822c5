/*
 * Plays an instructional video bundled with the app full-screen in a VideoView. It restarts the
 * video each time it ends, counting completed plays to decide when to show a reminder toast.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;
import android.widget.VideoView;

public class ScribbleHowToUse extends Activity {

    public static final String MyPREFERENCES = "MyPrefs";
    private static int SPLASH_TIME_OUT = 2500;
    VideoView vidHolder;
    SharedPreferences sharedpreferences;
    private int timesvideoplayed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            vidHolder = new VideoView(this);
            setContentView(vidHolder);
            // An android.resource URI built from the package name and the raw resource id lets
            // VideoView open the video packaged inside the app.
            Uri video = Uri.parse("android.resource://" + getPackageName()
                    + "/" + R.raw.howtoscribble);
            vidHolder.setVideoURI(video);
            vidHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Loop the video, reminding the user now and then how to leave
                    timesvideoplayed++;
                    // Fires on the 2nd completion and on every multiple of 5: counts 2, 5, 10 and
                    // 15 show the toast, while 3, 4 and 6 show nothing.
                    if (timesvideoplayed == 2 || timesvideoplayed % 5 == 0)
                        Toast.makeText(getApplicationContext(),
                                "Press back anytime to return to previous screen", Toast.LENGTH_SHORT).show();

                    // Restarting from the completion listener is what makes the video loop;
                    // without it playback stops after one pass.
                    vidHolder.start();
                }

            });
            vidHolder.start();

        } catch (Exception e) {
        }
    }
}
