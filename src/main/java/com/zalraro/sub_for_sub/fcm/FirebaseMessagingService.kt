/*
 * Receives Firebase Cloud Messaging pushes and the app's registration token. onMessageReceived
 * picks a title and text for each incoming message and passes them to showNotification.
 * showNotification builds the tap Intent from the Google sign-in state and the message's click
 * action, then hands it to NotificationHelper for display. New tokens are only logged and saved in
 * private shared preferences under a fixed key.
 */
package com.zalraro.sub_for_sub.fcm

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.messaging.RemoteMessage
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity
import com.zalraro.sub_for_sub.ui.main.MainActivity
import notification.NotificationHelper

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    /**
     * Replaced with a new NotificationHelper for every shown message, so nothing carries over
     * between messages.
     */
    var notificationHelper: NotificationHelper? = null
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            // A notification payload wins, and its title and body are used. A data-only message
            // falls back to the "title" and "message" data keys, and a missing key becomes an
            // empty string rather than null.
            if (remoteMessage.notification != null) {
                showNotification(
                    remoteMessage.notification?.title.orEmpty(),
                    remoteMessage.notification?.body.orEmpty(),
                    remoteMessage
                )
            } else {
                showNotification(
                    remoteMessage.data["title"].orEmpty(),
                    remoteMessage.data["message"].orEmpty(),
                    remoteMessage
                )
            }
        } catch (e: Exception) {
            // Any failure is only printed, so that message produces no notification.
            println("error -->${e.localizedMessage}")
        }
    }
    @SuppressLint("LongLogTag")
    override fun onNewToken(token: String) {
        // The token is stored and not sent anywhere here, so it must be read back from the same
        // preferences file and key.
        Log.d("FirebaseMessagingService", "onNewToken: $token")

        // shared Pref
        applicationContext.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)
            .edit().putString("_Firebase_Push_Token", token).apply()

    }
    fun showNotification(title: String, message: String, remoteMessage: RemoteMessage) {
        try {
            val imageUrl = remoteMessage.data["imageUrl"]
            val timeStamp = remoteMessage.data["timeStamp"].toString()

            // here we change intent according to user status
            lateinit var intent: Intent

            // When no Google account is signed in, the tap always opens AuthActivity, whatever the
            // click action or data.
            if (GoogleSignIn.getLastSignedInAccount(this) == null)
                    intent = Intent(this, AuthActivity::class.java)
            else {
                // Data-only messages have no notification, so clickAction is null and they take
                // the default branch to MainActivity. The HomeActivity action opens MainActivity
                // with three extras copied from the data, and absent keys become null extras.
                when(remoteMessage.notification?.clickAction) {
                    "com.zalraro.sub_for_sub.ui.home.HomeActivity" -> {
                        intent = Intent(this, MainActivity::class.java)
                        intent.putExtra("purchase_package_id", remoteMessage.data["purchase_package_id"])
                        intent.putExtra("invite_dialog", remoteMessage.data["invite_dialog"])
                        intent.putExtra("subscription_dialog", remoteMessage.data["subscription_dialog"])
                    }
                    "com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity" -> {
                        intent = Intent(this, CampaignDetailsActivity::class.java)
                        intent.putExtra("CAMPAIGN_DETAILS", remoteMessage.data["campaign_details"])
                    }
                    else -> {
                        // default action will navigate home screen
                        intent = Intent(this, MainActivity::class.java)
                    }
                }
            }
            // A null or empty imageUrl shows a notification without an image.
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity forward
            // and closes the activities above it.
            if (!TextUtils.isEmpty(imageUrl) && imageUrl != null) {
                notificationHelper = NotificationHelper(applicationContext)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                notificationHelper?.showNotification(title, message, intent, imageUrl)
            } else {
                notificationHelper = NotificationHelper(applicationContext)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                notificationHelper?.showNotification(title, message, intent, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
