/*
 * Stand-in for the Facebook SDK's Graph API request (a sign-in service, not rebuilt here): a "me"
 * request answers, on the main thread, with the requested fields of the signed-in profile; the
 * email only when the "email" permission was granted. With no network by then, the request fails
 * and the answer holds no object.
 */
package com.facebook;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id").split(",")) {
                boolean granted = !field.equals("email") || accessToken.permissions.contains("email");
                if (granted && accessToken.profile.has(field)) {
                    object.put(field, accessToken.profile.get(field));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager network = (ConnectivityManager) FacebookSdk.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                callback.onCompleted(network.getActiveNetworkInfo() == null ? null : object, new GraphResponse());
            }
        });
    }
}
