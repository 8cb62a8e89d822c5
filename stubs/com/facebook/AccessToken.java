/*
 * Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here): the
 * signed-in profile and the read permissions that were granted with it.
 */
package com.facebook;

import org.json.JSONObject;

import java.util.Collection;

public class AccessToken {
    final JSONObject profile;
    final Collection<String> permissions;

    public AccessToken(JSONObject profile, Collection<String> permissions) {
        this.profile = profile;
        this.permissions = permissions;
    }
}
