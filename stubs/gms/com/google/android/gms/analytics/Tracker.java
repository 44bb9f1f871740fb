package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker: logs each hit it is sent with the current screen name.
 */
public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        // Only logs in this stub, unlike Google Analytics, which sends the hit to its servers.
        Log.i("Tracker", hit.get("&t") + ": " + screenName);
    }
}
