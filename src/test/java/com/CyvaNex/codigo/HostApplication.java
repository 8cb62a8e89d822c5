package com.CyvaNex.codigo;

import android.provider.Settings;

/**
 * Host setup, not app code: Robolectric's device has no ANDROID_ID, which every real phone has,
 * so one is given before the application starts.
 */
public class HostApplication extends CodigoApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        super.onCreate();
    }
}
