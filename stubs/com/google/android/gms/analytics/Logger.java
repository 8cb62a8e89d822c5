/*
 * Stand-in for Google Analytics' logger (Play services are not served here): writes to the
 * Android log at or above the level that was set.
 */
package com.google.android.gms.analytics;

import android.util.Log;

public class Logger {
    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int WARNING = 2;
    }

    private int level = LogLevel.WARNING;

    public void setLogLevel(int level) {
        this.level = level;
    }

    void verbose(String message) {
        if (level <= LogLevel.VERBOSE) {
            Log.v(GoogleAnalytics.TAG, message);
        }
    }
}
