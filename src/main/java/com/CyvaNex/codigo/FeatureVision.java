/*
 * Lets the user pick a movement command for each of four sensor cases (both, left, right, none),
 * turns each choice into one letter and sends the result as a fixed-format string through the
 * application's sendMessage. onCreate sets up the window and layout, wires the buttons, fills the
 * four spinners and then attaches their selection listeners. The spinner fields are only assigned
 * in addItemsToSpinners, so the selection listeners must be added after it. The program button's
 * handler reads the spinners only when clicked, after onCreate has finished. The other two buttons
 * close this screen or open VisionHowToUse.
 */
package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class FeatureVision extends Activity {
	

	/**
	 * Null until addItemsToSpinners looks them up in the inflated layout; each later use depends
	 * on that having run.
	 */
	Spinner RightSpinner, LeftSpinner, BothSpinner, NoneSpinner;
	
	View Program;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar feature has to be requested before setContentView, because Android
        // rejects window feature requests once content has been set.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().show();
		getWindow().setFlags(  
				WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setContentView(R.layout.feature_vision);
        
        // Safe before the spinners exist, because the handlers dereference the spinner fields only
        // at click time.
        setListeners();
		
		addItemsToSpinners();
		addListenerOnSpinnerItemSelection();
        
	}
	
	private void setListeners() {
		// go back to menu
		findViewById(R.id.scribblemenu).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				FeatureVision.this.finish();
				
			}
		});
			
			findViewById(R.id.helpScribble).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// open the help screen
				    Intent visionHelp = new Intent(FeatureVision.this, VisionHowToUse.class);

				    FeatureVision.this.startActivity(visionHelp);
					
				}
			});
        
		findViewById(R.id.visionprogram).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Each letter stays empty if its spinner's text matches none of the five names,
				// which makes the message shorter than usual.
				String bothsensor = "";
				String leftsensor = "";
				String rightsensor = "";
				String nonesensor = "";
				
				// Each spinner uses the same case-insensitive mapping: Forward to A, Right to B,
				// Left to C, Back to D, Stop to E.
				if(String.valueOf(BothSpinner.getSelectedItem()).equalsIgnoreCase("Forward"))
				{
					bothsensor = "A"; 
				}
				
				else if(String.valueOf(BothSpinner.getSelectedItem()).equalsIgnoreCase("Right"))
				{
					bothsensor = "B";
				}
				
				else if(String.valueOf(BothSpinner.getSelectedItem()).equalsIgnoreCase("Left"))
				{
					bothsensor = "C";
				}
				
				else if(String.valueOf(BothSpinner.getSelectedItem()).equalsIgnoreCase("Back"))
				{
					bothsensor = "D";
				}
				
				else if(String.valueOf(BothSpinner.getSelectedItem()).equalsIgnoreCase("Stop"))
				{
					bothsensor = "E";
				}
				
				
				if(String.valueOf(LeftSpinner.getSelectedItem()).equalsIgnoreCase("Forward"))
				{
					leftsensor = "A"; 
				}
				
				else if(String.valueOf(LeftSpinner.getSelectedItem()).equalsIgnoreCase("Right"))
				{
					leftsensor = "B";
				}
				
				else if(String.valueOf(LeftSpinner.getSelectedItem()).equalsIgnoreCase("Left"))
				{
					leftsensor = "C";
				}
				
				else if(String.valueOf(LeftSpinner.getSelectedItem()).equalsIgnoreCase("Back"))
				{
					leftsensor = "D";
				}
				
				else if(String.valueOf(LeftSpinner.getSelectedItem()).equalsIgnoreCase("Stop"))
				{
					leftsensor = "E";
				}
				
				
				if(String.valueOf(RightSpinner.getSelectedItem()).equalsIgnoreCase("Forward"))
				{
					rightsensor = "A"; 
				}
				
				else if(String.valueOf(RightSpinner.getSelectedItem()).equalsIgnoreCase("Right"))
				{
					rightsensor = "B";
				}
				
				else if(String.valueOf(RightSpinner.getSelectedItem()).equalsIgnoreCase("Left"))
				{
					rightsensor = "C";
				}
				
				else if(String.valueOf(RightSpinner.getSelectedItem()).equalsIgnoreCase("Back"))
				{
					rightsensor = "D";
				}
				
				else if(String.valueOf(RightSpinner.getSelectedItem()).equalsIgnoreCase("Stop"))
				{
					rightsensor = "E";
				}
				
				
				if(String.valueOf(NoneSpinner.getSelectedItem()).equalsIgnoreCase("Forward"))
				{
					nonesensor = "A"; 
				}
				
				else if(String.valueOf(NoneSpinner.getSelectedItem()).equalsIgnoreCase("Right"))
				{
					nonesensor = "B";
				}
				
				else if(String.valueOf(NoneSpinner.getSelectedItem()).equalsIgnoreCase("Left"))
				{
					nonesensor = "C";
				}
				
				else if(String.valueOf(NoneSpinner.getSelectedItem()).equalsIgnoreCase("Back"))
				{
					nonesensor = "D";
				}
				
				else if(String.valueOf(NoneSpinner.getSelectedItem()).equalsIgnoreCase("Stop"))
				{
					nonesensor = "E";
				}
				 
				// The letters follow a fixed order (both, left, right, none) after a leading E,
				// with twelve X characters as padding. For example, Both=Forward, Left=Right,
				// Right=Left and None=Stop give "EABCE" plus the twelve X's, 17 characters in all.
				String sensor = "E" + bothsensor + leftsensor + rightsensor + nonesensor + "XXXXXXXXXXXX";
				
	
				((CodigoApplication)getApplicationContext()).sendMessage(sensor);
				
			}
		});
	}
	
	public void addItemsToSpinners() {
		
		// Stop comes first here, so the both, left and right spinners open on Stop, since a
		// spinner starts at position 0.
		List<String> commands = new ArrayList<String>();
		commands.add("Stop");
		commands.add("Forward");
		commands.add("Back");
		commands.add("Left");
		commands.add("Right");
		
		// This list starts with Forward, so the none spinner starts on Forward instead of Stop.
		List<String> Nosensorcommands = new ArrayList<String>();
		Nosensorcommands.add("Forward");
		Nosensorcommands.add("Back");
		Nosensorcommands.add("Left");
		Nosensorcommands.add("Right");
		Nosensorcommands.add("Stop");
		
		LeftSpinner = (Spinner) findViewById(R.id.leftspinner);
		
		ArrayAdapter<String> leftdataAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, commands);
		leftdataAdapter.setDropDownViewResource
		(android.R.layout.simple_spinner_dropdown_item);
		LeftSpinner.setAdapter(leftdataAdapter);
		
		RightSpinner = (Spinner) findViewById(R.id.rightspinner);
		
		// Each spinner gets its own adapter, but three adapters wrap the same commands list, so
		// changing that list would affect all three spinners.
		ArrayAdapter<String> rightdataAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, commands);
		rightdataAdapter.setDropDownViewResource
		(android.R.layout.simple_spinner_dropdown_item);
		RightSpinner.setAdapter(rightdataAdapter);
		
		BothSpinner = (Spinner) findViewById(R.id.bothspinner);
		
		ArrayAdapter<String> bothdataAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, commands);
		bothdataAdapter.setDropDownViewResource
		(android.R.layout.simple_spinner_dropdown_item);
		BothSpinner.setAdapter(bothdataAdapter);
		
		NoneSpinner = (Spinner) findViewById(R.id.nonespinner);
		
		ArrayAdapter<String> nonedataAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item, Nosensorcommands);
		nonedataAdapter.setDropDownViewResource
		(android.R.layout.simple_spinner_dropdown_item);
		NoneSpinner.setAdapter(nonedataAdapter);
		
	}
	
	public void addListenerOnSpinnerItemSelection() {
		// Each spinner gets its own listener instance. These calls need the spinner fields already
		// assigned by addItemsToSpinners.
		LeftSpinner.setOnItemSelectedListener(new SensorActionSelectedListener());
		RightSpinner.setOnItemSelectedListener(new SensorActionSelectedListener());
		BothSpinner.setOnItemSelectedListener(new SensorActionSelectedListener());
		NoneSpinner.setOnItemSelectedListener(new SensorActionSelectedListener());
	}
	
	
	
	/**
	 * Nothing of its own to release; it only passes the call to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	
	
}
