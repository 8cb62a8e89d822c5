/*
 * Offers shape buttons that send a one-shape message through CodigoApplication.sendMessage and
 * show a toast naming the shape. Other buttons close the screen or start the help and levels
 * screens. At creation the screen sends an analytics event and a screen view. On destroy it
 * detaches drawable callbacks from the whole layout.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Scribble extends Activity {

	private int current = 0;
	private int previous = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar feature has to be requested before setContentView below adds content.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().show();
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.scribble_feature);
		setListener();
		((CodigoApplication) this.getApplication())
				.getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);
		((CodigoApplication) getApplicationContext()).mTrackers.get(
                CodigoApplication.TrackerName.CODIGO_TRACKER).send(
                new HitBuilders.EventBuilder().setCategory("Scribble"+((CodigoApplication) getApplicationContext()).phoneID.toString())
                        .setValue(1).build());
        
    
    
		Tracker t = ((CodigoApplication) getApplicationContext()).getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);
		t.enableAdvertisingIdCollection(true);
		// Set screen name.
		t.setScreenName("scribble");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	public class MyClickListener implements View.OnClickListener {

		/**
		 * Rebuilt on each shape click as shapeCode, then the shape letter, then the filler.
		 */
		private String message;
		private char shapeCode;
		private String filler = "XXXXXXXXXXXXXXX";

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view id; an id not listed here does nothing.
			switch (v.getId()) {
			case R.id.scribblemenu:
				finish();
				break;
			case R.id.helpScribble:
				Intent howtouse = new Intent(Scribble.this,
						ScribbleHowToUse.class);
				startActivity(howtouse);
				break;
			case R.id.scribblelevels:
				Intent levels = new Intent(Scribble.this, ScribbleLevels.class);
				startActivity(levels);
				break;
			case R.id.scribblecircle:
				message = "C";
				shapeCode = 'S';
				// Since message is a String, + concatenates instead of adding char values: 'S' +
				// "C" gives "SC", followed by the filler.
				message = shapeCode + message + filler;
				((CodigoApplication) getApplicationContext())
						.sendMessage(message);
				Toast.makeText(getApplicationContext(), "Drawing a Circle",
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.scribbleline:
				message = "V";
				shapeCode = 'S';
				message = shapeCode + message + filler;
				((CodigoApplication) getApplicationContext())
						.sendMessage(message);
				Toast.makeText(getApplicationContext(), "Drawing a Line",
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.scribblesemicircle:
				message = "W";
				shapeCode = 'S';
				message = shapeCode + message + filler;
				((CodigoApplication) getApplicationContext())
						.sendMessage(message);
				Toast.makeText(getApplicationContext(), "Drawing a Semi Circle",
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	}

	/**
	 * Every button gets its own listener instance, and all of them dispatch the same way, by id.
	 */
	public void setListener() {
		findViewById(R.id.scribblecircle).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.scribbleline).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.scribblesemicircle).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.scribblemenu).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.scribblelevels).setOnClickListener(
				new MyClickListener());
		findViewById(R.id.helpScribble).setOnClickListener(
				new MyClickListener());
		// Marks the three shape buttons with the numbers 1 to 3; nothing in this file reads these
		// tags.
		findViewById(R.id.scribblecircle).setTag(1);
		findViewById(R.id.scribbleline).setTag(2);
		findViewById(R.id.scribblesemicircle).setTag(3);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Starts the drawable cleanup at the scribble layout's root.
		unbindDrawables(findViewById(R.id.scribble_layout));
		System.gc();
	}

	/**
	 * Clears background callbacks depth-first and empties each ViewGroup after its children are
	 * visited.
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

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public void onBackPressed() {
		// Back closes this screen directly, the same as the menu button.
		finish();
	}

}
