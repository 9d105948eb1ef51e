/*
 * Plain stand-in for a Firebase Cloud Messaging message, which can't be had here. Only the members
 * this app calls. Built from a Bundle: the keys "notification.title", "notification.body" and
 * "notification.click_action" make the notification payload (there is none unless one of them is
 * present); every other key is a data entry (its value as a string).
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    public static final String KEY_TITLE = "notification.title";
    public static final String KEY_BODY = "notification.body";
    public static final String KEY_CLICK_ACTION = "notification.click_action";

    /** The notification payload of a message. */
    public static class Notification {
        private final String title;
        private final String body;
        private final String clickAction;

        Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }

    private final Map<String, String> data = new LinkedHashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Bundle b = bundle == null ? new Bundle() : bundle;
        for (String key : b.keySet()) {
            // Every key outside "notification." becomes data here, non-strings through
            // String.valueOf and null kept as null; Firebase's getData keeps only String values
            // and drops reserved keys such as those starting "google." or "gcm.".
            if (!key.startsWith("notification.")) {
                Object value = b.get(key);
                data.put(key, value == null ? null : String.valueOf(value));
            }
        }
        notification = b.containsKey(KEY_TITLE) || b.containsKey(KEY_BODY) || b.containsKey(KEY_CLICK_ACTION)
                ? new Notification(b.getString(KEY_TITLE), b.getString(KEY_BODY), b.getString(KEY_CLICK_ACTION))
                : null;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
    }
}
