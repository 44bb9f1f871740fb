package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics: makes trackers that log what they are sent.
 */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // A new object on each call in this stub, unlike Google Analytics, whose getInstance
        // returns one shared instance.
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
