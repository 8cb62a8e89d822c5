/*
 * A fragment that inflates the login layout and opens the same "MyPrefs" preferences file used by
 * the welcome screen. It sets up a Facebook login button with a custom background that asks for
 * the email read permission. It also creates a CallbackManager.
 */
package com.CyvaNex.codigo;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

/**
 * A fragment containing the login view.
 */

@SuppressWarnings("deprecation")
public class LoginFragmentActivity extends Fragment {
	/**
	 * Same name as ImageWelcome.MyPREFERENCES, so both classes read and write one preferences
	 * file.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	
	SharedPreferences sharedpreferences;
	
	public static final String hostname = "10.0.0.25";
	public static final String hostname_ip = "10.0.0.25";
	
	private LoginButton FBLoginButton;
	private String nextAction;
	private CallbackManager callbackManager;

	private EditText username = null;
	private EditText password = null;

	/**
	 * Android rebuilds fragments through a public no-argument constructor, so it must stay.
	 */
	public LoginFragmentActivity() {
	}

	@SuppressWarnings("deprecation")

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_login, container,
				false);
		
		sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		
		//Set up FB Login Button
		FBLoginButton = (LoginButton) rootView.findViewById(R.id.login_button);
		FBLoginButton.setBackgroundResource(R.drawable.fblogin);
		// Zeros remove all compound drawables, so only the custom background shows.
		FBLoginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		FBLoginButton.setReadPermissions("email");    	
    	
		callbackManager = CallbackManager.Factory.create();
		return rootView;
	}
}
