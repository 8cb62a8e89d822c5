/*
 * Asks the user whether to reconnect after a Bluetooth link drops and, if they agree, looks for
 * the robot again. State lives on the shared CodigoApplication object: the adapter, the found
 * device, the chat service, the last connected name and the alertdialog flag that stops
 * sendMessage from opening this screen twice. onCreate registers one receiver for two broadcasts,
 * found-device and discovery-finished, before showing the dialog. A matching device found during
 * the scan is handed to the chat service. The end of a scan instead shows an error layout chosen
 * by device name. onDestroy stops any scan and unregisters the receiver.
 */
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
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public  class AlertDialogActivity extends Activity {
	   /**
	    * Used in the dialog text and in device matching when the application holds no recognised
	    * name.
	    */
	   private String previousdevicename="Robby/Bonny";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Both filters go to the same receiver, so onReceive tells the two events apart by action
        // string.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);


        // The default is replaced only by a stored name equal to Robby, Roby or Bonny, ignoring
        // case; for example "BONNY" becomes the name shown in the title.
        if(((CodigoApplication) getApplicationContext()).mConnectedDeviceName!=null)	{
            if(((CodigoApplication) getApplicationContext()).mConnectedDeviceName.equalsIgnoreCase("Robby")|| ((CodigoApplication) getApplicationContext()).mConnectedDeviceName.equalsIgnoreCase("Roby")||  ((CodigoApplication) getApplicationContext()).mConnectedDeviceName.equalsIgnoreCase("Bonny"))

            {previousdevicename=((CodigoApplication) getApplicationContext()).mConnectedDeviceName;}
        }//name check

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("We got disconnected from "+previousdevicename);
        builder.setMessage("Do you want to try to reconnect to "+previousdevicename).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                ((CodigoApplication) getApplicationContext()).alertdialog=false;
                // If a scan is already running, it is cancelled rather than restarted, which
                // raises a discovery-finished broadcast, so the receiver shows the error dialog
                // instead of connecting.
                if( ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.isDiscovering())		{
                    ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.cancelDiscovery();

                }
                else	{

                    ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.startDiscovery();
                    // No bonding happens here; the receiver connects once a device with a matching
                    // name is reported.
                    Log.d("scanning","creating bond");
                    // mReceiver already takes ACTION_FOUND since onCreate
                }

                return;
            }

        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                ((CodigoApplication) getApplicationContext()).alertdialog=false;
                // Clearing the flag first lets the next failed send open this screen again.
                finish();
            }
        }).show();

    }//create

    public void onDestroy() {
        super.onDestroy();

        // Make sure we're not doing discovery anymore
        if (((CodigoApplication) getApplicationContext()).mBluetoothAdapter != null) {
            ((CodigoApplication) getApplicationContext()).mBluetoothAdapter.cancelDiscovery();

        }

        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver);
    }

    // The BroadcastReceiver that listens for discovered devices and for the end of discovery
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only two actions are registered, so any action other than ACTION_FOUND is the end of
            // discovery.
            String action = intent.getAction();
            // When discovery finds a device

            if (BluetoothDevice.ACTION_FOUND.equals(action))
            {
                // Get the BluetoothDevice object from the Intent
                ((CodigoApplication) getApplicationContext()).device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A null name is skipped. Any of the three names matches whatever
                // previousdevicename is, so with previousdevicename "Bonny" a found "Robby" is
                // still connected, and the toast still says Bonny.
                if (((CodigoApplication) getApplicationContext()).device.getName() != null && (((CodigoApplication) getApplicationContext()).device.getName().equalsIgnoreCase(previousdevicename)||
                        ((CodigoApplication) getApplicationContext()).device.getName().equalsIgnoreCase("Robby")||   ((CodigoApplication) getApplicationContext()).device.getName().equalsIgnoreCase("Bonny")||   ((CodigoApplication) getApplicationContext()).device.getName().equalsIgnoreCase("Roby")))

                {
                    Toast.makeText(AlertDialogActivity.this,"Please wait while we connect to "+ previousdevicename, Toast.LENGTH_SHORT).show();
                    ((CodigoApplication) getApplicationContext()).mChatService.connect(((CodigoApplication) getApplicationContext()).device);
                    // Finishing runs onDestroy, which cancels the scan so no discovery-finished
                    // dialog follows.
                    finish();

                }
            }
            else
            {


                // Robby and Roby get the Robby error layout, and Bonny gets the Bonny layout. The
                // default "Robby/Bonny" matches neither layout, so the activity just finishes.
                if (!previousdevicename.equalsIgnoreCase("Robby") && !previousdevicename.equalsIgnoreCase("Roby"))
                {
                    // The default "Robby/Bonny" reaches the plain finish below.
                    if (previousdevicename.equalsIgnoreCase("Bonny")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogActivity.this);

                        LayoutInflater inflater = LayoutInflater.from(AlertDialogActivity.this);
                        // The inflated view has no parent, so the dialog builder owns it.
                        View dialogView = inflater.inflate(R.layout.connection_error_bonny, null); //created a custom dialog view
                        builder.setView(dialogView);  //custom dialog view set
                        builder.setNeutralButton("OKAY", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OKAY closes the activity as well as the dialog.
                                finish();
                                return;

                            } //onClick
                        });
                        builder.show();
                    } //bonny
                    else
                        finish();
                }	//bonny robby
                else//robby
                {

                    // Handles both Robby and Roby.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AlertDialogActivity.this);

                    LayoutInflater inflater = LayoutInflater.from(AlertDialogActivity.this);
                    View dialogView = inflater.inflate(R.layout.connection_error_robby, null); //created a custom dialog view
                    builder.setView(dialogView);  //custom dialog view set
                    builder.setNeutralButton("OKAY", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            return;
                        } //onClick
                    });
                    builder.show();
                } //robby

            }//discovery finished
        }


    }; // broadcast receiver method over


}
