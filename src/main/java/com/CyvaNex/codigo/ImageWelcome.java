/*
 * Shows a welcome screen, then after six seconds checks the "MyPrefs" preferences for a stored
 * username. If one is present, it greets the user and opens Connection; otherwise it opens login,
 * and either way it finishes itself. onDestroy cancels the pending timer so a screen left early
 * does not launch the next one. It then detaches view backgrounds and empties the layout tree.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

public class ImageWelcome extends Activity {
	
	public static final String MyPREFERENCES = "MyPrefs" ;
	/**
	 * In milliseconds: 6000 is six seconds.
	 */
	private static int SPLASH_TIME_OUT = 6000;
	VideoView vidholder;
	SharedPreferences sharedpreferences;
	/** Runs the timer; a screen left before it ends removes it. */
	private final Handler splashHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		((CodigoApplication) getApplication()).getTracker(
				CodigoApplication.TrackerName.CODIGO_TRACKER);
		
		splashHandler.postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */
			
            @Override
            public void run() {
                // This method will be executed once the timer is over
            	
            	sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            	
            	// Only the presence of the key decides the branch; the stored value is shown but
            	// not checked.
            	if (sharedpreferences.contains("usernameKey"))
            	{
            		Toast.makeText(getApplicationContext(),  sharedpreferences.getString("usernameKey", "unknown")+" already logged in", Toast.LENGTH_SHORT).show();
            		Intent j = new Intent(ImageWelcome.this, Connection.class);
	                startActivity(j);
            	}
            	
            	else
            	{
                	Toast.makeText(getApplicationContext(),  " shared pref not set", Toast.LENGTH_SHORT).show();
	                // Start the login activity
	                Intent i = new Intent(ImageWelcome.this, login.class);
	                startActivity(i);
            	}

                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending runnable, including the splash timer, so no activity
		// is started after this one is gone.
		splashHandler.removeCallbacksAndMessages(null);

		// Clean up any unwanted resources
		unbindDrawables( findViewById(R.id.welcome_layout)  );
		// Only a request; the runtime may ignore it.
		System.gc();
	}
	
	/**
	 * Visits children before removeAllViews, since removing them first would leave the loop
	 * nothing to visit. Clearing each background's callback stops the drawable from keeping a
	 * reference to its view.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
}
