/*
 * Stand-in for a Google Analytics tracker (Play services are not served here): merges its own
 * fields (user id, screen name, ...) into each hit and writes the hit to the log.
 */
package com.google.android.gms.analytics;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final Map<String, String> fields = new TreeMap<String, String>();
    private final Logger logger;

    Tracker(String trackingId, Logger logger) {
        this.logger = logger;
        fields.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&ate", enabled ? "1" : "0");
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new TreeMap<String, String>(fields);
        merged.putAll(hit);
        logger.verbose("hit " + merged);
    }
}
