/*
 * Shows the feature menu, whose five buttons each start another screen, and sends analytics
 * through the tracker kept by CodigoApplication. At creation it sends an event and a screen view,
 * and wires two arrow buttons that jump a horizontal strip to its left or right end. The back key
 * opens a confirmation dialog whose checkbox decides whether leaving also disables the Bluetooth
 * adapter. The chat service, the Bluetooth adapter, phoneID and the menuactive flag all live in
 * CodigoApplication, so this screen shares them with the other screens.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Date;

public class Menu extends Activity{
	
	HorizontalScrollView FeatureScrollView;
	View leftBtn, rightBtn;	
	long onExitDate,onStartDate;
	Date onCreateDate=new Date();
	/**
	 * Set by the exit dialog's checkbox as its inverse: ticking "Turn off Bluetooth" makes it
	 * false. The Yes handler reads it to decide whether to disable the adapter.
	 */
	private boolean bluetooth=true;
	private Handler scrollleftHandler;
	private Handler scrollrightHandler;
	    String phoneID;
	    SharedPreferences sharedpreferences;
	    public    static final String MyPREFERENCES = "MyPrefs" ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar feature has to be requested before setContentView adds content, so this
		// call must stay ahead of the layout call below.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().show();
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feature_menu);
		// Must run after setContentView, because setListener looks up buttons in the inflated
		// layout.
		setListener();
		leftBtn = findViewById(R.id.featureleftarrow);
		rightBtn = findViewById(R.id.featurerightarrow);
		FeatureScrollView = (HorizontalScrollView) findViewById(R.id.featurescrollview);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE );
		// Kept in this activity's field; the analytics category below uses the application's own
		// phoneID instead.
		phoneID = telephonyManager.getDeviceId();
		((CodigoApplication) this.getApplication())
				.getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);

		 // Opened before the tracker setup because the user id at the "1111" key is read from it
		 // further down.
		 sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		((CodigoApplication) getApplicationContext()).mTrackers.get(
                CodigoApplication.TrackerName.CODIGO_TRACKER).send(
                new HitBuilders.EventBuilder().setCategory("Menu"+((CodigoApplication) getApplicationContext()).phoneID.toString())
                        .setValue(1).build());

    
    
		Tracker t = ((CodigoApplication) getApplicationContext()).getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);
		t.enableAdvertisingIdCollection(true);
	
		
		
		// Tags later hits from this tracker with the stored user id, or with "unknown" when the
		// key was never written.
		t.set("&uid",sharedpreferences.getString("1111","unknown"));
		// Set screen name.
		// The screen name must be set before the send so the view is recorded as "menu".
		t.setScreenName("menu");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		leftBtn.setOnTouchListener(new View.OnTouchListener() {
			private long mInitialDelay = 0;
			private long mRepeatDelay = 100;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					// Jumps to x = 0, the left end, and keeps the current vertical offset.
					FeatureScrollView.smoothScrollTo(0, FeatureScrollView.getScrollY());
					break;
				}
				// Returning false leaves the event to the view's normal handling, so a press also
				// reaches any click handling on the arrow.
				return false;
			}
		});
		rightBtn.setOnTouchListener(new View.OnTouchListener() {
			private long mInitialDelay = 0;
			private long mRepeatDelay = 50;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					// Aims at the full width of the content; the scroll view clamps this to its
					// largest offset. For example, content 1200 wide in a view 400 wide ends at x
					// = 800, the right end.
					FeatureScrollView.smoothScrollTo(FeatureScrollView.getChildAt(0).getWidth(), FeatureScrollView.getScrollY());
					break;
				}
				return false;
			}

		});
	}


	// clickListener
	public class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Chooses the screen to start from the clicked view's id; an id not listed here does
			// nothing. Only the talk button sends an extra analytics event before it launches.
			switch (v.getId()) {
			case R.id.featuredrive:
				Intent remoteback = new Intent(Menu.this, RemoteActivity.class);
				startActivity(remoteback);
				break;
			case R.id.featurescribble:
				Intent scribble = new Intent(Menu.this, Scribble.class);
				startActivity(scribble);
				break;
			case R.id.featurecode:
				Intent code = new Intent(Menu.this, MainActivity.class);
				startActivity(code);
				break;

			case R.id.featurevision:
				Intent vision = new Intent(Menu.this, FeatureVision.class);
				startActivity(vision);
				break;
				
			case R.id.featuretalk:
				((CodigoApplication) getApplicationContext())
				.mTrackers.get(
		                CodigoApplication.TrackerName.CODIGO_TRACKER).send(
		                new HitBuilders.EventBuilder()
		                        .setCategory("Menu")
		                        .setAction("user clicked on talk")
		                        .setValue(1)
		                        .build());
				Intent talk = new Intent(Menu.this, TalkFeature.class);
				startActivity(talk);
				break;

			}
		
		}
	}
	private void setupChat() {
		((CodigoApplication) getApplicationContext()).setupChat();
		
	}
	/**
	 * Each of the five buttons gets its own listener instance, but every instance dispatches the
	 * same way, by view id.
	 */
	public void setListener() {
		
		findViewById(R.id.featuredrive).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.featurescribble).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.featurecode).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.featurevision).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.featuretalk).setOnClickListener(
				new MyClickListener());

	}
	 @Override
	  public void onBackPressed() {

		 // Replaces the default back behaviour: the screen closes only through the dialog's Yes
		 // button.
		 LayoutInflater li = LayoutInflater.from(this);
			View promptsView = li.inflate(R.layout.checkbox, null);
		    
		    CheckBox cb = (CheckBox) promptsView.findViewById(R.id.checkbox);
		    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		        @Override
		        public void onCheckedChanged(CompoundButton buttonView,
		                boolean isChecked) {
		        	
		           // Inverted on purpose, so that a ticked box means "turn off".
		           bluetooth=!isChecked;
		          
		        }
		    });
		    cb.setText("Turn off Bluetooth");
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("This will exit Robo B");
		
		    builder.setMessage("Are you sure you want to continue?")
	        .setView(promptsView)
	        .setCancelable(false)
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	            	// Both branches stop the chat service when one exists and then close the menu;
	            	// the adapter is disabled only when the box was ticked.
	            	if(!bluetooth){
	                   if(((CodigoApplication) getApplicationContext()).mChatService!=null){
	                	   ((CodigoApplication) getApplicationContext()).mChatService.stop();
					}
		            	((CodigoApplication) getApplicationContext()).mBluetoothAdapter.disable();
		            Menu.this.finish();
	            }
	            else{
	            	 if(((CodigoApplication) getApplicationContext()).mChatService!=null){
	                	   ((CodigoApplication) getApplicationContext()).mChatService.stop();
					}
	            	 Menu.this.finish();
	            }
	            }
	        })
	        .setNegativeButton("No", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	                
	            }
	        }).show();
	    	
	    }
	 
	 /**
	  * Sends a timing hit whose value is the milliseconds since this instance was constructed,
	  * when onCreateDate was set. For example, constructed at 10000 ms and called at 13500 ms
	  * gives 3500.
	  */
	 public void TrackUserTiming(String category,long interval,String name,String label)
		{
		// Get tracker.
		Tracker mTracker = ((CodigoApplication) this.getApplicationContext()).getTracker(
		    CodigoApplication.TrackerName.CODIGO_TRACKER);
		Date date = new Date();
		onStartDate = date.getTime() - onCreateDate.getTime();
		// Build and send timing.
		mTracker.send(new HitBuilders.TimingBuilder()
		    .setCategory("Menu Time")
		    
		    .setValue(onStartDate)
		    .build()); 


		}

	 @Override
		public void onDestroy() {
			super.onDestroy();
			// Detaches drawable callbacks and empties the view tree from the menu's root layout
			// down.
			unbindDrawables(findViewById(R.id.menu_layout));
			System.gc();
			// Discovery is cancelled only when the application holds an adapter.
			if(((CodigoApplication) getApplicationContext()).mBluetoothAdapter!=null)
			((CodigoApplication) getApplicationContext()).mBluetoothAdapter.cancelDiscovery();
		}
	 @Override
		public void onStart() {
			super.onStart();
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
			((CodigoApplication) getApplicationContext()).menuactive=true;
		}
		
		@Override
		public void onStop() {
			super.onStop();
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
			
		}
		/**
		 * Visits views depth-first and clears each background's callback, so the drawables no
		 * longer hold a reference to their view. Children are visited before removeAllViews, so
		 * the loop sees the full child count.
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
