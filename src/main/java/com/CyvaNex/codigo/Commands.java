package com.CyvaNex.codigo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * Full-screen button panel whose buttons send one-letter commands to the robot through the
 * application's shared sendMessage, which handles setup, reconnect prompts and writing. onCreate
 * creates or reuses the app's analytics tracker before inflating the layout.
 */
public class Commands extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//call before setcontentview
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		   WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Get tracker.
		((CodigoApplication) getApplication()).getTracker(
				CodigoApplication.TrackerName.CODIGO_TRACKER);

		setContentView(R.layout.feature_commands);
	}//oncreate
	
		/**
		 * Click handler shared by the buttons: wakeup sends A, howareyou B, date C, capital D, and
		 * any other view sends nothing.
		 */
		public void SendCommand(View v)
	{   int id=v.getId();
		if(id==R.id.wakeup){
		((CodigoApplication) getApplicationContext()).sendMessage("A");}
		else if(id==R.id.howareyou)
		{((CodigoApplication) getApplicationContext()).sendMessage("B");}
		else if(id==R.id.date)
		{((CodigoApplication) getApplicationContext()).sendMessage("C");}
		else if(id==R.id.capital)
		{((CodigoApplication) getApplicationContext()).sendMessage("D");}
		
	}//send command
}//activity
