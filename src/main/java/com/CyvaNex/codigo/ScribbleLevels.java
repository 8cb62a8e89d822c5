/*
 * Lets the user pick Easy, Medium or Hard Scribble and step through six level layouts per
 * difficulty, while four direction buttons on each level send commands through the application's
 * sendMessage. The screen state is three counters plus the levelselector flag; each counter is 0
 * when unused and 1 to 6 inside its difficulty. OpenEasy, OpenMedium and OpenHard set one counter
 * to 1. nextlevel and previouslevel move that counter by one and swap the layout. levelsmenu or
 * Back resets everything to the selector. Every layout swap creates fresh views, so the touch
 * listeners are reattached after each setContentView.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ScribbleLevels extends Activity {
    // Declare some ints to hold numbers for navigating through levels with next and previous
    private int easylevel = 0;
    private int mediumlevel = 0;
    private int hardlevel = 0;
    /**
     * True while the selector layout is shown; onBackPressed uses it to choose between closing the
     * activity and returning to the selector.
     */
    private boolean levelselector = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, which is why this comes
        // ahead of the setContentView call below.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        getActionBar().show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.scribble_levels);
        // Report that Scribble was opened on this phone
        // The event category is "Scribble" followed by phoneID, so each phone reports under its
        // own category.
        ((CodigoApplication) getApplication()).getTracker(CodigoApplication.TrackerName.CODIGO_TRACKER);
        ((CodigoApplication) getApplicationContext()).mTrackers.get(CodigoApplication.TrackerName.CODIGO_TRACKER).send(new HitBuilders.EventBuilder()
                .setCategory("Scribble" + ((CodigoApplication) getApplicationContext()).phoneID.toString())
                .setValue(1)
                .build());

        // Get tracker.
        Tracker tracker = ((CodigoApplication) getApplicationContext()).getTracker(
                CodigoApplication.TrackerName.CODIGO_TRACKER);
        // Advertising-ID collection is switched on for this tracker before the screen view below
        // is sent.
        tracker.enableAdvertisingIdCollection(true);

// Set screen name.
        tracker.setScreenName("scribble levels");

// Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Attaches the touch listener to the direction buttons of the current level.
     */
    private void setListener() {
        // The same four easy ids are looked up for every difficulty, since OpenMedium and OpenHard
        // call this too; findViewById only searches the layout currently set, so this must run
        // after each setContentView.
        findViewById(R.id.easyforward).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.easyback).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.easyright).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.easyleft).setOnTouchListener(new MyTouchListener());
    }

    /**
     * Shows the first Easy layout and leaves the selector; a counter of 1 makes the next nextlevel
     * call load Easy level two.
     */
    public void OpenEasy(View v) {
        setContentView(R.layout.easylevelone);
        easylevel = 1;
        levelselector = false;
// Set listener for this view only
        setListener();
    }

    public void OpenMedium(View v) {
        setContentView(R.layout.mediumlevelone);
        mediumlevel = 1;
        levelselector = false;
        setListener();

    }

    public void OpenHard(View v) {
        setContentView(R.layout.hardlevelone);
        hardlevel = 1;
        levelselector = false;
        setListener();
    }

    /**
     * Advances the active difficulty by one layout; for example, easylevel 3 loads easylevelfour
     * and becomes 4. The empty branch at 6 leaves the screen unchanged, so six is the ceiling. The
     * else-if chain matters: after 1 becomes 2, a plain if would then match 2 and jump a second
     * time in the same call.
     */
    public void nextlevel(View v) {

        if (easylevel == 1) {
            setContentView(R.layout.easyleveltwo);
            easylevel = 2;
            setListener();
        } else if (easylevel == 2) {
            setContentView(R.layout.easylevelthree);
            easylevel = 3;
            setListener();
        } else if (easylevel == 3) {
            setContentView(R.layout.easylevelfour);
            easylevel = 4;
            setListener();
        } else if (easylevel == 4) {
            setContentView(R.layout.easylevelfive);
            easylevel = 5;
            setListener();
        } else if (easylevel == 5) {
            setContentView(R.layout.easylevelsix);
            easylevel = 6;
            setListener();
        } else if (easylevel == 6) {
        }

        // A counter of 0 matches no branch, so an unused difficulty is skipped. Each Open method
        // sets only one counter, and the selector zeroes all three, so only the chosen difficulty
        // moves.
        if (mediumlevel == 1) {
            setContentView(R.layout.mediumleveltwo);
            mediumlevel = 2;
            setListener();
        } else if (mediumlevel == 2) {
            setContentView(R.layout.mediumlevelthree);
            mediumlevel = 3;
            setListener();
        } else if (mediumlevel == 3) {
            setContentView(R.layout.mediumlevelfour);
            mediumlevel = 4;
            setListener();
        } else if (mediumlevel == 4) {
            setContentView(R.layout.mediumlevelfive);
            mediumlevel = 5;
            setListener();
        } else if (mediumlevel == 5) {
            setContentView(R.layout.mediumlevelsix);
            mediumlevel = 6;
            setListener();
        } else if (mediumlevel == 6) {
        }

        if (hardlevel == 1) {
            setContentView(R.layout.hardleveltwo);
            hardlevel = 2;
            setListener();
        } else if (hardlevel == 2) {
            setContentView(R.layout.hardlevelthree);
            hardlevel = 3;
            setListener();
        } else if (hardlevel == 3) {
            setContentView(R.layout.hardlevelfour);
            hardlevel = 4;
            setListener();
        } else if (hardlevel == 4) {
            setContentView(R.layout.hardlevelfive);
            hardlevel = 5;
            setListener();
        } else if (hardlevel == 5) {
            setContentView(R.layout.hardlevelsix);
            hardlevel = 6;
            setListener();
        } else if (hardlevel == 6) {
        }
    }

    /**
     * Mirrors nextlevel in reverse: the empty branch at 1 makes level one the floor, and for
     * example mediumlevel 4 reloads mediumlevelthree and becomes 3.
     */
    public void previouslevel(View v) {
        if (easylevel == 1) {
        } else if (easylevel == 2) {
            setContentView(R.layout.easylevelone);
            easylevel = 1;
            setListener();
        } else if (easylevel == 3) {
            setContentView(R.layout.easyleveltwo);
            easylevel = 2;
            setListener();
        } else if (easylevel == 4) {
            setContentView(R.layout.easylevelthree);
            easylevel = 3;
            setListener();
        } else if (easylevel == 5) {
            setContentView(R.layout.easylevelfour);
            easylevel = 4;
            setListener();
        } else if (easylevel == 6) {
            setContentView(R.layout.easylevelfive);
            easylevel = 5;
            setListener();
        }

        if (mediumlevel == 1) {
        } else if (mediumlevel == 2) {
            setContentView(R.layout.mediumlevelone);
            mediumlevel = 1;
            setListener();
        } else if (mediumlevel == 3) {
            setContentView(R.layout.mediumleveltwo);
            mediumlevel = 2;
            setListener();
        } else if (mediumlevel == 4) {
            setContentView(R.layout.mediumlevelthree);
            mediumlevel = 3;
            setListener();
        } else if (mediumlevel == 5) {
            setContentView(R.layout.mediumlevelfour);
            mediumlevel = 4;
            setListener();
        } else if (mediumlevel == 6) {
            setContentView(R.layout.mediumlevelfive);
            mediumlevel = 5;
            setListener();
        }
        if (hardlevel == 1) {
        } else if (hardlevel == 2) {
            setContentView(R.layout.hardlevelone);
            hardlevel = 1;
            setListener();
        } else if (hardlevel == 3) {
            setContentView(R.layout.hardleveltwo );
            hardlevel = 2;

            setListener();
        } else if (hardlevel == 4) {
            setContentView(R.layout.hardlevelthree);
            hardlevel = 3;
            setListener();
        } else if (hardlevel == 5) {
            setContentView(R.layout.hardlevelfour);
            hardlevel = 4;
            setListener();
        } else if (hardlevel == 6) {
            setContentView(R.layout.hardlevelfive);
            hardlevel = 5;
            setListener();
        }
    }

    /**
     * Returns to the selector and zeroes all counters, so a later Open call starts at level one
     * and nextlevel moves no other difficulty.
     */
    public void levelsmenu(View v) {
                setContentView(R.layout.scribble_levels);
        levelselector = true;
        easylevel = 0;
        mediumlevel = 0;
        hardlevel = 0;
    }

    /**
     * On the selector, Back closes the activity; on any level it returns to the selector with the
     * same resets as levelsmenu instead of leaving.
     */
    public void onBackPressed() {
        if (levelselector) {
            finish();
        } else {
            setContentView(R.layout.scribble_levels);
            levelselector = true;
            easylevel = 0;
            mediumlevel = 0;
            hardlevel = 0;
        }
    }

    public void onDestroy() {
        super.onDestroy();

        // The levels layout is absent while a level is shown
        View layout = findViewById(R.id.scribble_levels_layout);
        if (layout != null) {
            // Releasing drawable callbacks and child views lets the view tree be collected once
            // the activity is gone.
            unbindDrawables(layout);
        }
        System.gc();
    }

    /**
     * Walks the view tree depth-first. It clears each background's callback so the drawable stops
     * pointing back at its view, recurses into every child, and removes a group's children only
     * after all of them have been visited.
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

    /**
     * Synchronized on the activity instance, so the state check and the start run as one step with
     * respect to this activity's other synchronized methods.
     */
    public synchronized void onResume() {
        super.onResume();

        // Restart the Bluetooth chat service if it is idle
        if (((CodigoApplication) getApplicationContext()).mChatService.getState() == BluetoothChatService.STATE_NONE) {
            ((CodigoApplication) getApplicationContext()).mChatService.start();
        }
    }

    /**
     * Sends commands while a direction button is held: pressing sends that button's command and
     * shows its pressed image. Releasing, or a cancelled gesture, sends one code shared by all
     * four buttons and restores the normal image.
     */
    private class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionevent) {
            switch (motionevent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    String command = "";
                    // Each case sends that button's own fixed command and then swaps the button to
                    // its pressed drawable.
                    switch (view.getId()) {
                        case R.id.easyforward:
                            command = "DFXXXXXXXXXXXXXXX";
                            ((CodigoApplication) getApplicationContext()).sendMessage(command);
                            findViewById(R.id.easyforward).setBackgroundResource(R.drawable.rfwdp);
                            break;
                        case R.id.easyback:
                            command = "DBXXXXXXXXXXXXXXX";
                            ((CodigoApplication) getApplicationContext()).sendMessage(command);
                            findViewById(R.id.easyback).setBackgroundResource(R.drawable.rbkp);
                            break;
                        case R.id.easyleft:
                            command = "DLXXXXXXXXXXXXXXX";
                            ((CodigoApplication) getApplicationContext()).sendMessage(command);
                            findViewById(R.id.easyleft).setBackgroundResource(R.drawable.rlftp);
                            break;
                        case R.id.easyright:
                            command = "DRXXXXXXXXXXXXXXX";
                            ((CodigoApplication) getApplicationContext()).sendMessage(command);
                            findViewById(R.id.easyright).setBackgroundResource(R.drawable.rrghtp);
                            break;
                    }
                    break;
                // Cancel falls through to up, so a gesture interrupted by the system still sends
                // the release code and restores the normal image, just like lifting the finger.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // The command variable declared under ACTION_DOWN is in scope here because
                    // case labels share one switch block, so it is reassigned rather than
                    // redeclared.
                    command = "";
                    switch (view.getId()) {
                        case R.id.easyforward:
                            // All four buttons send this same release string, so releasing any
                            // button produces an identical message.
                            command = "DYXXXXXXXXXXXXXXX";
                            ((CodigoApplication) getApplicationContext()).sendMessage(command);
                            findViewById(R.id.easyforward).setBackgroundResource(R.drawable.rfwd);
                            break;
                        case R.id.easyback:
                            command = "DYXXXXXXXXXXXXXXX";
                            ((CodigoApplication) getApplicationContext()).sendMessage(command);
                            findViewById(R.id.easyback).setBackgroundResource(R.drawable.rbk);
                            break;
                        case R.id.easyleft:
                            command = "DYXXXXXXXXXXXXXXX";
                            ((CodigoApplication) getApplicationContext()).sendMessage(command);
                            findViewById(R.id.easyleft).setBackgroundResource(R.drawable.rlft);
                            break;
                        case R.id.easyright:
                            command = "DYXXXXXXXXXXXXXXX";
                            ((CodigoApplication) getApplicationContext()).sendMessage(command);
                            findViewById(R.id.easyright).setBackgroundResource(R.drawable.rrght);
                            break;
                    }
                    break;
            }
            // Returning true consumes ACTION_DOWN, which is what lets the view receive the
            // matching ACTION_UP or ACTION_CANCEL that sends the release code.
            return true;
        }
    }
}
