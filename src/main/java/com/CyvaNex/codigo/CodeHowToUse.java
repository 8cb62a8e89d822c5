package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Loops two raw videos in a full-screen VideoView: "code" then "codefunc", then back again. Each
 * play method installs a completion listener that starts the other, replacing the previous
 * listener. After the second and every later run of the function video, a toast explains that back
 * leaves. Any exception while starting playback is ignored.
 */
public class CodeHowToUse extends Activity {

	public static final String MyPREFERENCES = "MyPrefs" ;
	SharedPreferences sharedpreferences;

	private static int SPLASH_TIME_OUT = 2500 ;


	VideoView vidHolder;
	private int timesvideoplayed=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        vidHolder = new VideoView(CodeHowToUse.this);
		setContentView(vidHolder);


		playcode();

	}//create
	
	private void playfunction()	{
		try {

				// Counted before playback. The sequence code, func (1), code, func (2) gives the
				// first toast after the second func video.
				timesvideoplayed++;
			//playing just function
				Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.codefunc);
                vidHolder.setVideoURI(uri);
			vidHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    @Override
			    public void onCompletion(MediaPlayer mp) {

			    	if(timesvideoplayed>=2)
			    	{
			    		Toast.makeText(getApplicationContext(),"Press back anytime to return to previous screen",Toast.LENGTH_SHORT).show();
			    	}
			    	
			    	playcode();

			        
			    }
			});
			// When this ends, the loop returns to playcode, so playback continues until the
			// activity closes.
			vidHolder.start();
			}// try

			catch (Exception e) {
			}
	}
	private void playcode()	{
		try {
			
			//playing just code

			Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.code);
			vidHolder.setVideoURI(uri);
			vidHolder.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    @Override
			    public void onCompletion(MediaPlayer mp) {
			    	// Switches the same view to the function video, giving the alternating order.
			    	playfunction();
			    	}
			});
			vidHolder.start();
			}// try

			catch (Exception e) {
			}
}
}
