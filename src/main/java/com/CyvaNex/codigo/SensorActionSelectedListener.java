package com.CyvaNex.codigo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Shows the action chosen on a vision spinner in a short toast.
 */
public class SensorActionSelectedListener implements AdapterView.OnItemSelectedListener {

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Toast.makeText(parent.getContext(), String.valueOf(parent.getItemAtPosition(position)),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
