package com.CyvaNex.codigo;

import org.json.JSONObject;

/**
 * Asks the login server whether an email may log in. The answer reads
 * {"status":{"loggedin":true|false,"message":"..."}}; an unreachable server or an answer without
 * that status leaves the user logged out with the default message.
 */
public class HandleLogin extends HandleJSON {

	private boolean loggedIn = false;
	private String loginMessage = "No answer from the login server, please try again";

	public HandleLogin(String url) {
		super(url);
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public String getLoginMessage() {
		return loginMessage;
	}

	@Override
	public void readAndParseJSON(String in) {
		try {
			JSONObject status = new JSONObject(in).getJSONObject("status");
			loginMessage = status.getString("message");
			loggedIn = status.getBoolean("loggedin");
		} catch (Exception e) {
			e.printStackTrace();
		}
		parsingComplete = false;
	}
}
