/*
 * Plain stand-in for Firebase Analytics, which can't be had here. Only the members this app calls;
 * events are recorded in memory, nothing is sent.
 * Test hooks: getLoggedEvents() (name + params, in order), getUserId(), clearForTest().
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    /** One logged event (test hook). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + (params == null ? "" : " " + params);
        }
    }

    private static FirebaseAnalytics instance;

    private final List<LoggedEvent> events = new ArrayList<>();
    private String userId;

    private FirebaseAnalytics() {}

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Neither the name nor the parameters are checked, and every call is kept with a copy of its
     * bundle. The real SDK drops events whose names break its rules on length, characters or
     * reserved prefixes.
     */
    public synchronized void logEvent(String name, Bundle params) {
        events.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    /** Test hook. */
    public synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** Test hook. */
    public synchronized String getUserId() {
        return userId;
    }

    /** Test hook. */
    public synchronized void clearForTest() {
        events.clear();
        userId = null;
    }
}
