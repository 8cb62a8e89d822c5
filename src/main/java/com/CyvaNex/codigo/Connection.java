package com.CyvaNex.codigo;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.CyvaNex.codigo.CodigoApplication.TrackerName;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.net.Socket;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * this activity is the first screen the user is exposed to when starting the app
 * This connects the phone to the bluetooth robot selected by the user.
 * On exit it can also turn off the phone bluetooth according to preference.
 */
public class Connection extends Activity {
    private static final String TAG = "DeviceListActivity";
    private static final boolean D = true;

    // Intent request code
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    // Member fields
    private BluetoothAdapter mBtAdapter;
    /**
     * Stays 0 until a target robot is matched during discovery. While it is non-zero, the
     * discovery-finished dialog is not shown.
     */
    public int connecting = 0;
    private RadioGroup robotGroup;
    private RadioButton selectedRobot;
    AnimationDrawable connectionAnimation;
    private String roboname ;
    private TextView connectionstatus;
    private Socket msocket;
    long onStartDate;
    long onExitDate;
    public int Blue = 0xFF00FFFF;
    Date onCreateDate = new Date();
    public static String EXTRA_DEVICE_ADDRESS = "device_address";
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * True keeps Bluetooth on when exiting through the back dialog; the checkbox in that dialog
     * flips it.
     */
    private boolean bluetooth = true;
    private boolean bluetoothEnabled = false;
    private boolean Robby = false;
    private boolean Bonny = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the default result, and no path in this class replaces it.
        setResult(Activity.RESULT_CANCELED);

        // requestFeature() must come before setContentView(), or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().show();
        // Full screen display
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.connect_screen);
        setListener();
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver takes both actions, and the single unregisterReceiver call in
        // onDestroy removes both registrations.
        this.registerReceiver(mReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(mReceiver, filter);


        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Obtain a reference to the Tracker object
        ((CodigoApplication) getApplication())
                .getTracker(TrackerName.CODIGO_TRACKER);

        // Send a HitBuilders.EventBuilder to Google Analytics with values for its parameters
        ((CodigoApplication) getApplicationContext())
                .mTrackers.get(TrackerName.CODIGO_TRACKER)
                .send(new HitBuilders.EventBuilder()
                        .setCategory("Connection"+((CodigoApplication) getApplicationContext()).phoneID.toString())
                        .setValue(1)
                        .build());

        Tracker tracker = ((CodigoApplication) getApplicationContext())
                .getTracker(TrackerName.CODIGO_TRACKER);
// Override the user id.
        tracker.set("&uid", "1111");

// Enable Advertising Features.
        tracker.enableAdvertisingIdCollection(true);
        // This screen name value will remain set on the tracker and sent with
        // hits until it is set to a new value or to null.
        tracker.setScreenName("connection");
// Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        // MULTIPLY scales each channel of the spinner by the filter colour. With 0xFF00FFFF a
        // white pixel becomes 0xFF00FFFF: red is removed, and green, blue and alpha are kept.
        progressBar.getIndeterminateDrawable().setColorFilter( Blue, PorterDuff.Mode.MULTIPLY);
        robotGroup = (RadioGroup) findViewById(R.id.robotradiogroup);
        // Get local Bluetooth adapter
        ((CodigoApplication) getApplicationContext()).mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (((CodigoApplication) getApplicationContext()).mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            // Calling finish() inside onCreate skips onStart and onResume and goes straight to
            // onDestroy, which checks the adapter for null. Both receivers are already registered
            // at this point, so the unregister call there still matches.
            finish();
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with reportActivityStop in onStop so Google Analytics sees when this screen is
        // visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        // If Bluetooth is not on, request that it be enabled.
        // setupChat() will then be called during onActivityResult

        if (((CodigoApplication) getApplicationContext()).mBluetoothAdapter!=null
                && !((CodigoApplication) getApplicationContext()).mBluetoothAdapter.isEnabled()) {
			// Chat setup waits for the REQUEST_ENABLE_BT result in onActivityResult. If Bluetooth
			// is already on, it happens here instead, but only when no chat service exists yet, so
			// restarting the screen keeps the existing one.
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the session
		} else if (((CodigoApplication) getApplicationContext()).mChatService == null) {
            setupChat();
        }

    }

    @Override
    public synchronized void onResume() {
        super.onResume();

        // Performing this check in onResume() covers the case in which BT was
        // not enabled during onStart(), so we were paused to enable it...
        // onResume() will be called when ACTION_REQUEST_ENABLE activity
        // returns.
        if (((CodigoApplication) getApplicationContext()).mChatService != null) {
            // Only if the chat service has not been started yet
            if (((CodigoApplication) getApplicationContext()).mChatService.getState() == BluetoothChatService.STATE_NONE) {
                // Start the Bluetooth chat services
                ((CodigoApplication) getApplicationContext()).mChatService.start();
            }
        }

    }

    private void setupChat() {
        ((CodigoApplication) getApplicationContext()).setupChat();
    }

    @Override
    public   synchronized void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Start device discover with the BluetoothAdapter
     */
    private void doDiscovery() {

        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true);
        setTitle(R.string.scanning);

        // If we're already discovering, stop it
        if (((CodigoApplication) getApplicationContext()).mBluetoothAdapter.isDiscovering()) {
            ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.cancelDiscovery();
        }

        // Request discover from BluetoothAdapter
        ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.startDiscovery();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears each background drawable's callback and empties every ViewGroup, so drawables
        // that outlive the activity no longer point at its views.
        unbindDrawables(findViewById(R.id.connection_layout));
        System.gc();
        // Make sure we're not scanning
        if (((CodigoApplication) getApplicationContext()).mBluetoothAdapter != null) {
            ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.cancelDiscovery();
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);

    }

    /**
     * Called at startup and again when discovery ends without a match, to re-arm the connect
     * button after it was detached.
     */
    public void setListener() {
    	findViewById(R.id.bconnect).setOnTouchListener(new MyTouchListener());
    }

    private final class MyTouchListener implements View.OnTouchListener {
    	@Override
    	public boolean onTouch(View view, MotionEvent motionEvent){
    		// Only ACTION_DOWN acts. Returning true there claims the gesture, so the ACTION_UP
    		// also reaches this listener, where it is passed on with false.
    		if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
    			switch(view.getId()){
    			case R.id.bconnect:

                    int selectedId = robotGroup.getCheckedRadioButtonId();
                    selectedRobot = (RadioButton) findViewById(selectedId);
                    roboname = selectedRobot .getText().toString();
                    connectionstatus = (TextView) findViewById(R.id.connectionstatustext);
    				connectionstatus.setText("Searching for "+(roboname)+"...");
    				connectionstatus.setTextColor((Color.parseColor("#04326d")));

                    // Any radio label that does not contain "Robby" selects Bonny.
                    if(roboname.contains("Robby")){
                        Robby = true;
                        Bonny = false;
                    }else{
                        Bonny = true;
                        Robby = false;
                    }

                    if (D) Log.d("RoboPhone", "button clicked");
                    // The listener is detached so further taps cannot restart discovery while a
                    // search runs. setListener() re-attaches it only when discovery finishes
                    // without a match.
                    findViewById(R.id.bconnect).setOnTouchListener(null);
    				findViewById(R.id.progresslayout).setVisibility(View.VISIBLE);
    				// Cancelling discovery makes the adapter send ACTION_DISCOVERY_FINISHED. A tap
    				// during a running scan therefore ends in the "not found" dialog unless a
    				// robot was already matched.
    				if(((CodigoApplication) getApplicationContext()).mBluetoothAdapter.isDiscovering()){
    					((CodigoApplication) getApplicationContext()).mBluetoothAdapter.cancelDiscovery();
                        if (D) Log.d("RoboPhone", "cancelled discovery");

    				}else{
    					((CodigoApplication) getApplicationContext()).mBluetoothAdapter.startDiscovery();
                        if (D) Log.d("scanning", "creating bond");
                        // mReceiver already takes ACTION_FOUND since onCreate
    				}
    			// The connect case falls through to this empty default, and the touch is consumed
    			// either way.
    			default:

    			}
    			return true;

    		}
    		if (motionEvent.getAction() == MotionEvent.ACTION_UP){
    			switch(view.getId()){
    			case R.id.bconnect:
    				break;
    			default:
    				break;
    			}
    			return false;
    		}
    		return false;


    	}
    }

    /**
     * The BroadcastReceiver that listens for discovered devices and connects to the
     * selected robot, or shows an error when discovery finishes without finding it
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Broadcasts before the first tap, from a discovery started elsewhere, match neither
            // choice and are ignored.
            if(Robby){ //user chose Robby
                // When discovery finds a device
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Get the BluetoothDevice object from the Intent
                    ((CodigoApplication) getApplicationContext()).device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    if(D) Log.d("RoboPhone", "found a device");
                    // Retries with the same intent a second later, without holding the thread that
                    // delivers broadcasts, for as long as discovery runs: names resolve during it.
                    if(((CodigoApplication) getApplicationContext()).device.getName() == null){//device is not fully initialized yet
                        if(D) Log.d("RoboPhone", "device name is null");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(D) Log.d("RoboPhone", "asking for the name again");
                                if (((CodigoApplication) getApplicationContext()).mBluetoothAdapter.isDiscovering())
                                    onReceive(context, intent); //same intent, hoping it will give some other result with all fields initialized
                            }
                        }, 1000);
                    }else if ((((CodigoApplication) getApplicationContext()).device.getName().equalsIgnoreCase("Roby") || ((CodigoApplication) getApplicationContext()).device.getName().equalsIgnoreCase("Robby")) && ((CodigoApplication) getApplicationContext()).device.getBondState()== BluetoothDevice.BOND_BONDED){

                            // Set before connecting so the discovery-finished broadcast that
                            // follows does not show the error dialog. This class only ever sets it
                            // to 1.
                            connecting = 1;
                            if(D) Log.d("RoboPhone", "Robby found paired");
                        //connects to the socket
                        try{
                            ((CodigoApplication) getApplicationContext()).mChatService.connect(((CodigoApplication) getApplicationContext()).device);

                        }catch (Exception e) {
                            Log.e("Bluetooth Socket", "IO Exception");
                            // Any exception from connect() only shows this toast, and the Menu
                            // activity is still started below.
                            Toast.makeText(Connection.this, "This device is not supported. An update will be available soon", Toast.LENGTH_LONG).show();

                        }
                        if(D) Log.d("RoboPhone", "starting menu class with "+((CodigoApplication) getApplicationContext()).device.getName());

                        // Launch the Menu activity
                        Intent i = new Intent(Connection.this, Menu.class);
                        startActivity(i);
                        // Finishing removes this screen from the back stack, and its onDestroy
                        // later unregisters mReceiver.
                        finish();
                        if(D) Log.d("pairDevice", "100");


                    }
                    else if(((CodigoApplication) getApplicationContext()).device.getName().equalsIgnoreCase("Roby") || ((CodigoApplication) getApplicationContext()).device.getName().equalsIgnoreCase("Robby") && ((CodigoApplication) getApplicationContext()).device.getBondState() != BluetoothDevice.BOND_BONDED){
                        // Because && binds tighter than ||, this branch takes any device named
                        // "Roby" whatever its bond state, and a "Robby" only when it is not
                        // bonded. Bonded devices of either name were already handled above.
                        if(D) Log.d("RoboPhone", "Robby found. Not paired");


                        connecting = 1;
                        if(D) Log.d("pairDevice", "Chat Service Connecting to Device "+((CodigoApplication) getApplicationContext()).device.getName());
                        try {
                            ((CodigoApplication) getApplicationContext()).mChatService.connect(((CodigoApplication) getApplicationContext()).device);
                        }catch (Exception e) {
                            Log.e("Bluetooth Socket", "IO Exception");
                            Toast.makeText(Connection.this, "This device is not supported. An update will be available soon", Toast.LENGTH_LONG).show();

                        }
                        // Launch the Menu activity
                        Intent i = new Intent(Connection.this, Menu.class);
                        startActivity(i);
                        if(D) Log.d("pairDevice", "200");
                        finish();
                    }
                    // Discovery finished without connecting: show the error dialog
                } else {
                    if(D)Log.d("RoboPhone", "No Robby available");
                    // Every action other than ACTION_FOUND lands here, which with the filters
                    // registered in this class is ACTION_DISCOVERY_FINISHED. The dialog is shown
                    // only while connecting is 0, so a match found earlier in the same scan
                    // suppresses it.
                    if (connecting == 0){

                        setListener();
                        findViewById(R.id.progresslayout).setVisibility(View.INVISIBLE);
                        AlertDialog.Builder connectionError = new AlertDialog.Builder(Connection.this);
                        final View customView = LayoutInflater.from(Connection.this).inflate(R.layout.connection_error_robby, null);
                        connectionError.setView(customView);
                        connectionError.setNeutralButton("OKAY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                            }
                        });

                        connectionError.show();
                    }
                }
            }else if (Bonny) { //user chose Bonny

                // When discovery finds a device
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Get the BluetoothDevice object from the Intent
                    ((CodigoApplication) getApplicationContext()).device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // The literal is the receiver of equalsIgnoreCase, so a device whose name is
                    // still null fails to match instead of being retried as in the Robby branch.
                    if("Bonny".equalsIgnoreCase(((CodigoApplication) getApplicationContext()).device.getName())  && ((CodigoApplication) getApplicationContext()).device.getBondState() == BluetoothDevice.BOND_BONDED){
                        connecting = 1;
                        if(D) Log.d("pairDevice", "Chat Service Connecting to Device "+((CodigoApplication) getApplicationContext()).device.getName());
                        ((CodigoApplication) getApplicationContext()).mChatService.connect(((CodigoApplication) getApplicationContext()).device);
                        // Launch the Menu activity
                        Intent i = new Intent(Connection.this, Menu.class);
                        startActivity(i);
                        finish();
                        if(D) Log.d("pairDevice", "100");
                    }
                    else if("Bonny".equalsIgnoreCase(((CodigoApplication) getApplicationContext()).device.getName())  && ((CodigoApplication) getApplicationContext()).device.getBondState() != BluetoothDevice.BOND_BONDED){


                        // Same steps as the bonded case above; the bond state only changes which
                        // log line is written.
                        connecting = 1;
                        if(D) Log.d("pairDevice", "Chat Service Connecting to Device "+((CodigoApplication) getApplicationContext()).device.getName());
                        ((CodigoApplication) getApplicationContext()).mChatService.connect(((CodigoApplication) getApplicationContext()).device);
                        // Launch the Menu activity
                        Intent i = new Intent(Connection.this, Menu.class);
                        startActivity(i);
                        if(D) Log.d("pairDevice", "200");
                        finish();
                    }
                    // Discovery finished without connecting: show the error dialog
                } else {
                    if (connecting == 0){

                        setListener();
                        findViewById(R.id.progresslayout).setVisibility(View.INVISIBLE);
                        AlertDialog.Builder connectionError = new AlertDialog.Builder(Connection.this);
                        final View customView = LayoutInflater.from(Connection.this).inflate(R.layout.connection_error_bonny, null);
                        connectionError.setView(customView);
                        connectionError.setNeutralButton("OKAY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                            }
                        });

                        connectionError.show();
                    }
                }
            }
        }
    };





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	String address;
    	BluetoothDevice device = null;
    	if(D)Log.d("bt", "activity result received ");
        switch (requestCode) {
        case REQUEST_CONNECT_DEVICE:
            // When DeviceListActivity returns with a device to connect
            if (resultCode == Activity.RESULT_OK) {
                // Get the Bluetooth device MAC address
                address = data.getExtras()
                                     .getString(EXTRA_DEVICE_ADDRESS);
                if(D)Log.d("bt", address);
                // Get the BLuetoothDevice object
                device = ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.getRemoteDevice(address);
                // Attempt to connect to the device
                if(device!=null){
                	Toast.makeText(this, "Chat Service Connecting to Device "+device.getName(), Toast.LENGTH_LONG).show();
                	((CodigoApplication) getApplicationContext()).mChatService.connect(device);
                	if(((CodigoApplication) getApplicationContext()).mChatService.getState() == BluetoothChatService.STATE_CONNECTED)
                		Toast.makeText(this, "Chat Service Connected", Toast.LENGTH_LONG).show();

                	else{
                		Toast.makeText(this, "Chat Service NOT Connected", Toast.LENGTH_LONG).show();
                	}
                }else
                    Toast.makeText(this, "DEVICE NOT FOUND", Toast.LENGTH_LONG).show();


            }
            break;

        case REQUEST_ENABLE_BT:
            // When the request to enable Bluetooth returns
            if (resultCode == Activity.RESULT_OK) {
                // Bluetooth is now enabled, so set up a chat service
                setupChat();
            } else {
                // User did not enable Bluetooth or an error occurred
                Toast.makeText(getApplicationContext(),"Sorry, you need to enable Bluetooth\n                 to use RoboB", Toast.LENGTH_LONG).show();
                // Without Bluetooth the screen closes, leaving the RESULT_CANCELED set in
                // onCreate.
                finish();
            }
        }
    }


    /**
     * The device name is used as the regular expression and name as the input, matching the whole
     * string. For example, a device named "Rob+y" would match "Robby".
     */
    private static BluetoothDevice findBondedDeviceByName(BluetoothAdapter adapter, String name) {
        for (BluetoothDevice device : getBondedDevices(adapter)) {
            if (name.matches(device.getName())) {
                return device;
            }
        }
        return null;
    }

    /**
     * getBondedDevices() can return null when the adapter is off or fails. An empty set lets
     * callers loop without a null check.
     */
    private static Set<BluetoothDevice> getBondedDevices(BluetoothAdapter adapter){
        Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
        if (bondedDevices == null) {
            bondedDevices = new HashSet<BluetoothDevice>();
        }
        return bondedDevices;
    }

    @Override
    public void onBackPressed() {
        View dialogView = View.inflate(Connection.this, R.layout.checkbox,
                null);
        CheckBox checkbox=(CheckBox)dialogView.findViewById(R.id.checkbox);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // A checked box means turn Bluetooth off on exit, so the field holds the opposite
                // of the box.
                bluetooth=!isChecked;

            }
        });
        checkbox.setText("Turn off Bluetooth");
        // The dialog is not cancelable, so back or an outside touch cannot dismiss it; only Yes or
        // No closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        // set title
        alertDialogBuilder.setTitle("This will exit Robo B");

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to continue?").setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // The chat service is stopped before the adapter is disabled, so it is shut
                    // down while Bluetooth is still on.
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, close
                        // current activity
                        if (!bluetooth) {
                            if (((CodigoApplication) getApplicationContext()).mChatService != null)
                                ((CodigoApplication) getApplicationContext()).mChatService.stop();
                            ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.disable();
                            Connection.this.finish();
                        }else {
                            if (((CodigoApplication) getApplicationContext()).mChatService != null)
                                ((CodigoApplication) getApplicationContext()).mChatService.stop();
                            Connection.this.finish();
                        }

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Depth-first: children are handled before their parent's removeAllViews(), which would
     * otherwise leave them unreachable.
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
