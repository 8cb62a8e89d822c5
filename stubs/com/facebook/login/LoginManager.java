/*
 * Stand-in for the Facebook SDK's login manager (a sign-in service, not rebuilt here). There is
 * no Facebook to ask: a login answers the registered callback with the profile that a test's own
 * call gave (onSuccess), with the error that a test's own call gave (onError), or else onCancel.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;
    private JSONObject profile;
    private FacebookException error;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** The profile that the next logins sign in as; null makes them cancelled. */
    public void setProfile(JSONObject profile) {
        this.profile = profile;
    }

    /** The error that the next logins fail with; null for none. */
    public void setError(FacebookException error) {
        this.error = error;
    }

    public void logIn(Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        if (error != null) {
            callback.onError(error);
        } else if (profile == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(profile, permissions)));
        }
    }
}
