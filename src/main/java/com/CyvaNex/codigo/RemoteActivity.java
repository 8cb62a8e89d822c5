/*
 * Drives the device through command strings passed to CodigoApplication.sendMessage. Press and
 * release on the four direction buttons and the horn each send a command and swap the button
 * between its pressed and normal images. The ambulance and dipper toggles track on/off in their
 * view tags (500 off, 200 on), and switching one on forces the other's image and tag to off. Every
 * screen opens with an analytics event and a screen view.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class RemoteActivity extends Activity {

	int orgx;
	int orgy;
	/**
	 * Holds the last command sent by ambulance() or dipper().
	 */
	public String ambon = "X";
	public String remote = "X";
	/**
	 * Overwritten with the horn command sent on each press or release.
	 */
	public String horn = "H";

	/**
	 * setContentView must come first, since every lookup below needs the inflated layout.
	 */
	protected void setupViews() {
		setContentView(R.layout.remote_button);
		findViewById(R.id.rbk).setOnTouchListener(new MyTouchListener());
		findViewById(R.id.rfwd).setOnTouchListener(new MyTouchListener());
		findViewById(R.id.rright).setOnTouchListener(new MyTouchListener());
		findViewById(R.id.rlft).setOnTouchListener(new MyTouchListener());
		findViewById(R.id.horn).setOnTouchListener(new MyTouchListener());
		// Both toggles start tagged 500, the value ambulance() and dipper() read as "off".
		findViewById(R.id.ambulance).setTag(500);
		findViewById(R.id.dipper).setTag(500);
		findViewById(R.id.helpScribble).setOnTouchListener(
				new MyTouchListener());
		findViewById(R.id.scribblemenu).setOnTouchListener(
				new MyTouchListener());

		((CodigoApplication) getApplication())
				.getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);
		((CodigoApplication) getApplicationContext()).mTrackers.get(
                CodigoApplication.TrackerName.CODIGO_TRACKER).send(
                new HitBuilders.EventBuilder().setCategory("Drive"+((CodigoApplication) getApplicationContext()).phoneID.toString())
                        .setValue(1).build());
        
    
    
		Tracker t = ((CodigoApplication) getApplicationContext()).getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);
		t.enableAdvertisingIdCollection(true);
		// Set screen name.
		t.setScreenName("drive");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

	}

	// Drive commands are sent while a button is held; releasing it, or a cancelled gesture, sends
	// the stop command.
	final class MyTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// Only press, release and cancel are handled; moves while holding send nothing, so a
			// held button sends its command once.
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				String command;
				switch (view.getId()) {
				case R.id.rfwd:
					// Each direction button sends its own command on press; all four share one
					// stop command on release.
					command = "DFXXXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext())
							.sendMessage(command);
					findViewById(R.id.rfwd).setBackgroundResource(
							R.drawable.rfwdp);
					break;
				case R.id.rbk:
					command = "DBXXXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext()).sendMessage(command);
					findViewById(R.id.rbk).setBackgroundResource(
							R.drawable.rbkp);
					break;
				case R.id.rright:
					command = "DRXXXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext()).sendMessage(command);
					findViewById(R.id.rright).setBackgroundResource(
							R.drawable.rrghtp);
					break;
				case R.id.rlft:
					command = "DLXXXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext()).sendMessage(command);
					findViewById(R.id.rlft).setBackgroundResource(
							R.drawable.rlftp);
					break;
				case R.id.horn:
					horn = "DXXHXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext())
							.sendMessage(horn);
					findViewById(R.id.horn).setBackgroundResource(
							R.drawable.hornp);
					break;
				// The help and menu buttons only change image on press; they send nothing.
				case R.id.helpScribble:
					findViewById(R.id.helpScribble).setBackgroundResource(
							R.drawable.scribble_help_press);
					break;
				case R.id.scribblemenu:
					findViewById(R.id.scribblemenu).setBackgroundResource(
							R.drawable.scribble_menu_press);
					break;
				default:
					break;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture is treated like a release, so a drive command is never left
			// without its stop command.
			case MotionEvent.ACTION_UP: {
				String command;
				switch (view.getId()) {
				case R.id.rfwd:
					// rfwd, rbk, rright and rlft all send the same DY command on release.
					command = "DYXXXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext()).sendMessage(command);
					findViewById(R.id.rfwd).setBackgroundResource(
							R.drawable.rfwd);
					break;
				case R.id.rbk:
					command = "DYXXXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext()).sendMessage(command);
					findViewById(R.id.rbk).setBackgroundResource(
							R.drawable.rbk);
					break;
				case R.id.rright:
					command = "DYXXXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext()).sendMessage(command);
					findViewById(R.id.rright).setBackgroundResource(
							R.drawable.rrght);
					break;
				case R.id.rlft:
					command = "DYXXXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext()).sendMessage(command);
					findViewById(R.id.rlft).setBackgroundResource(
							R.drawable.rlft);
					break;
				case R.id.horn:
					// Release of the horn sends its own command rather than the drive stop
					// command.
					horn = "DXXYXXXXXXXXXXXXX";
					((CodigoApplication) getApplicationContext())
							.sendMessage(horn);
					findViewById(R.id.horn).setBackgroundResource(
							R.drawable.horn);
					break;
				case R.id.helpScribble:
					findViewById(R.id.helpScribble).setBackgroundResource(
							R.drawable.scribble_help);
					break;
				case R.id.scribblemenu:
					findViewById(R.id.scribblemenu).setBackgroundResource(
							R.drawable.scribble_menu);
					// The menu button closes the screen only on release, after its normal image is
					// restored; a cancelled gesture only restores the image.
					if (motionEvent.getAction() == MotionEvent.ACTION_UP)
						finish();
					break;
				}
			}

				break;
			}
			// Consuming every event, ACTION_DOWN included, is what makes Android deliver the later
			// release or cancel of the same gesture to this listener.
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setupViews();

		// GA
		((CodigoApplication) getApplication())
				.getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);

	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();

	}

	@Override
	public synchronized void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Tag 500 means off. Trace: the first call sees 500, sets the tag to 200, resets the dipper to
	 * off (tag 500, loff image) and sends DXA. The next call sees 200, restores tag 500 and sends
	 * DXY.
	 */
	public void ambulance(View v) {

		// The tag holds a boxed Integer, so equals compares its value with 500.
		if (v.getTag().equals(500)) {
			v.setBackgroundResource(R.drawable.ambulancep);
			v.setTag(200);
			ambon = "DXAXXXXXXXXXXXXXX";
			ToggleButton dipper = (ToggleButton) findViewById(R.id.dipper);
			dipper.setBackgroundResource(R.drawable.loff);
			dipper.setTag(500);
			 ((CodigoApplication) getApplicationContext()).sendMessage(ambon);

		} else {
			v.setBackgroundResource(R.drawable.ambulance);
			v.setTag(500);
			ambon = "DXYXXXXXXXXXXXXXX";
			((CodigoApplication) getApplicationContext()).sendMessage(ambon);
		}

	}

	/**
	 * Mirrors ambulance(): turning the dipper on resets the ambulance to off, so at most one of
	 * the two shows as on. Both toggles send the same DXY command when turned off.
	 */
	public void dipper(View v) {

		if (v.getTag().equals(500)) {

			v.setBackgroundResource(R.drawable.lonp);
			v.setTag(200);
			ambon = "DXDXXXXXXXXXXXXXX";
			ToggleButton ambulance = (ToggleButton) findViewById(R.id.ambulance);
			ambulance.setBackgroundResource(R.drawable.ambulance);
			ambulance.setTag(500);
			((CodigoApplication) getApplicationContext()).sendMessage(ambon);

		} else {

			v.setBackgroundResource(R.drawable.loff);
			v.setTag(500);
			ambon = "DXYXXXXXXXXXXXXXX";
			((CodigoApplication) getApplicationContext()).sendMessage(ambon);

		}

	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Starts the drawable cleanup at the remote layout's root view.
		unbindDrawables(findViewById(R.id.remoteMain));
		System.gc();
	}

	/**
	 * Clears each background's callback and empties every ViewGroup, visiting children before
	 * removeAllViews so the loop covers them all.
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
