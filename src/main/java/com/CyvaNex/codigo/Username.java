package com.CyvaNex.codigo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * First run: asks the user's name and stores it where the other screens read it, then opens
 * login and closes the splash screen left beneath.
 */
public class Username extends Activity {
	public static final String MyPREFERENCES = "MyPrefs";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.username);
	}

	/**
	 * The layout's button calls this; an empty name is refused.
	 */
	public void saveUsername(View v) {
		String name = ((EditText) findViewById(R.id.usernametext)).getText().toString().trim();
		if (name.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).edit();
		// login greets with "username", WelcomeScreen routes on "usernameint", ImageWelcome on "usernameKey"
		editor.putString("username", name);
		editor.putInt("usernameint", 1);
		editor.putString("usernameKey", name);
		editor.commit();

		startActivity(new Intent(Username.this, login.class));
		Activity welcome = ((CodigoApplication) getApplicationContext()).welcome;
		if (welcome != null) {
			welcome.finish();
		}
		finish();
	}
}
