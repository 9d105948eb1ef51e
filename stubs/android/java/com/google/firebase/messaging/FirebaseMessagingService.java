/*
 * Plain stand-in for Firebase Cloud Messaging's service, which can't be had here. A real
 * android.app.Service: starting it delivers a message to onMessageReceived, as a RemoteMessage
 * built from the start intent's extras (see RemoteMessage for the keys). A start intent with the
 * extra EXTRA_NEW_TOKEN delivers that token to onNewToken instead.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public static final String EXTRA_NEW_TOKEN = "stand_in.new_token";

    public void onMessageReceived(RemoteMessage message) {}

    public void onNewToken(String token) {}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Delivers on the main thread, chosen by an extra; Firebase delivers on a background
        // thread, chosen by intent action.
        if (intent != null) {
            String token = intent.getStringExtra(EXTRA_NEW_TOKEN);
            if (token != null) {
                onNewToken(token);
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
