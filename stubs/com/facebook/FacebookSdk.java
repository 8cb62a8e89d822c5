/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): it keeps the application
 * context, through which requests see the network.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context;
    }
}
