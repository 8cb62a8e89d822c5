/*
 * Holds process-wide state that the activities share through getApplicationContext(). This
 * includes the Bluetooth adapter, the chat service and its handler, the last connected device name
 * and the dialog guard flag. onCreate fetches the adapter and a device identifier. sendMessage is
 * the single send path: it creates the chat service on first use, opens AlertDialogActivity when
 * not connected, and otherwise writes the message bytes. mHandler records the device name that
 * AlertDialogActivity reads, and getTracker caches one analytics tracker per key.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class CodigoApplication extends Application {

    public Activity welcome;

    public String android_id;
    public String phoneID;


    public BluetoothDevice device;
    // Name of the connected device
    public String mConnectedDeviceName = null;

    /**
     * Stays null on devices without Bluetooth; the app only shows a toast and keeps running.
     */
    public BluetoothAdapter mBluetoothAdapter = null;
    // Member object for the chat services
    public BluetoothChatService mChatService = null;
    public StringBuffer mOutStringBuffer;


    // Layout Views
    public ListView mConversationView;
    public Button mSendButton;
    public  String RobbyInstruction ="";
    /**
     * True while AlertDialogActivity has been launched and not yet answered; its Yes and No
     * buttons set it back to false.
     */
    public boolean alertdialog ;

    public int  lostConnection =0;
    public View topLevelLayout;

    public boolean menuactive;

    public AudioManager am ;

    // Message types sent from the BluetoothChatService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // Key names received from the BluetoothChatService Handler
    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    // Intent request codes
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;

    //  Google Analytics Tracker
    private static final String PROPERTY_ID = "UA-00000000-0";
    public enum TrackerName {
        CODIGO_TRACKER, // Tracker used only in this app.

    }
    /**
     * Filled lazily by getTracker, at most one tracker per enum value.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate(){
        super.onCreate();

        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
        }//Null check


        TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // phoneID falls back to the ANDROID_ID string when the telephony manager returns no device
        // ID; otherwise it is read from the telephony manager again.
        phoneID=mTelephonyMgr.getDeviceId();

        android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        if(phoneID==null) phoneID=android_id;
                else
                {phoneID=mTelephonyMgr.getDeviceId();

        }


    }// oncreate

    /**
     * The AudioManager is fetched again on each call and kept in am; only the music stream is
     * muted or unmuted.
     */
    public void mute()
    {   am=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        am.setStreamMute(AudioManager.STREAM_MUSIC, true);

    }
    public void unmute()
    {   am=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        am.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Creates the service only once, passing mHandler so its messages return to this object. The
     * output buffer is reset only on that first creation.
     */
    public void setupChat()
    {
        Log.d("sc", "chat setup ");



        // Initialize the BluetoothChatService to perform bluetooth connections
        if(mChatService==null)	{
            mChatService = new BluetoothChatService(this, mHandler);

            Log.d("Samphone","setting up chat in application class");

        // Initialize the buffer for outgoing messages
        mOutStringBuffer = new StringBuffer("");
    }
    }

    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // MESSAGE_READ and MESSAGE_WRITE match no case and are dropped.
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    // state changes are not handled here
                    return;

                case MESSAGE_DEVICE_NAME:
                    // save the connected device's name
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getApplicationContext(), "Connected to "
                            + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Synchronized so two callers cannot both build a tracker for the same key. The first call
     * configures verbose logging and advertising-ID collection, and later calls return the cached
     * instance.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker tracker = analytics.newTracker(PROPERTY_ID);
            tracker.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, tracker);

        }
        return mTrackers.get(trackerId);
    }

    public void sendMessage(String message)
    {
        Log.d("bt", "subclass ");
        // Kept so the retry below resends the same text.
        RobbyInstruction = message;

        if (mChatService==null) {

            Toast.makeText(this, "ChatService Null, setting it up", Toast.LENGTH_SHORT).show();
            setupChat();
            // setupChat has just assigned mChatService, so this call goes straight to the state
            // check and recurses only one level.
            sendMessage(RobbyInstruction);

        }


        else if(mChatService.getState() != BluetoothChatService.STATE_CONNECTED)	{

            // The flag prevents a burst of sends while disconnected from stacking several dialog
            // activities; the message itself is not queued.
            if(alertdialog==false){
                Intent i = new Intent(CodigoApplication.this.getApplicationContext(), AlertDialogActivity.class);
                // A new task is required because an Application context has no activity task to
                // start into.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                alertdialog = true;
            }


        }
        else{
            // Empty strings are not written. "A" becomes a single byte, 65, in the platform
            // default charset.
            if (message.length() > 0) {

                // Get the message bytes and tell the BluetoothChatService to write
                byte[] send = message.getBytes();
                mChatService.write(send);

            }
        }
    }
}
