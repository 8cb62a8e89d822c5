/*
 * Stand-in for Play services' API client (a sign-in service, not served here). The app only
 * declares one; connecting does nothing.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {
    public void connect() {
    }
}
