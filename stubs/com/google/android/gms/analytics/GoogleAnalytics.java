/*
 * Stand-in for Google Analytics (Play services are not served here): hands out trackers that
 * write their hits to the log instead of sending them to Google. Only the members the app calls.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {
    static final String TAG = "GAv4";
    private static GoogleAnalytics instance;
    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId, logger);
    }

    public void reportActivityStart(Activity activity) {
        logger.verbose("activity started: " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        logger.verbose("activity stopped: " + activity.getClass().getSimpleName());
    }
}
