/*
 * Plain stand-in for Firebase Crashlytics, which can't be had here. Only the members this app
 * calls; reports are kept in memory (and the exception printed), nothing is sent.
 * Test hooks: getRecordedExceptions(), getCustomKeys(), getUserId(), clearForTest().
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> exceptions = new ArrayList<>();
    private final Map<String, Object> customKeys = new LinkedHashMap<>();
    private String userId;

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
        System.err.println("[crash report] " + throwable);
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
    }

    /**
     * Keys and values are kept in full and without limit, while the real SDK caps both the number
     * of keys and the length of values.
     */
    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void setCustomKey(String key, boolean value) {
        customKeys.put(key, value);
    }

    /** Test hook. */
    public synchronized List<Throwable> getRecordedExceptions() {
        return Collections.unmodifiableList(new ArrayList<>(exceptions));
    }

    /** Test hook. */
    public synchronized Map<String, Object> getCustomKeys() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(customKeys));
    }

    /** Test hook. */
    public synchronized String getUserId() {
        return userId;
    }

    /** Test hook. */
    public synchronized void clearForTest() {
        exceptions.clear();
        customKeys.clear();
        userId = null;
    }
}
