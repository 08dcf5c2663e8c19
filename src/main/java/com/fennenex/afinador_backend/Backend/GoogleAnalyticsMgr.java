/*
 * Sends screen views and events to a single analytics tracker kept in static state. initialize
 * stores the tracking id and creates the tracker. Each send method re-creates the tracker on
 * demand from the last stored id.
 */
package com.fennenex.afinador_backend.Backend;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalyticsMgr {

    /**
     * Shared by all callers; stays null until initialize has run.
     */
    private static Tracker tracker;
    private static String analyticsId;

    public static void initialize(Context context, String analyticsId) {
        GoogleAnalyticsMgr.analyticsId = analyticsId;
        GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(context);
        tracker = mGaInstance.getTracker(analyticsId);
    }

    public static void trackPage(Context context, String pageName) {
        // Lazy recovery uses the id from the last initialize call; if initialize was never called,
        // that id is still null.
        if (tracker == null) {
            initialize(context, analyticsId);
        }
        // "&cd" carries the screen name for the app-view hit.
        tracker.send(MapBuilder.createAppView().set("&cd", pageName).build());
    }

    public static void sendEvent(Context context, String category, String action, String label, Long value) {
        if (tracker == null) {
            initialize(context, analyticsId);
        }
        // value may be null because it is a boxed Long.
        tracker.send(MapBuilder.createEvent(category, action, label, value).build());
    }
}
