package com.zalraro.sub_for_sub

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.messaging.FirebaseMessagingService as StandInService
import com.google.firebase.messaging.RemoteMessage
import com.zalraro.sub_for_sub.fcm.FirebaseMessagingService
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J19 start-up rewards, J20 invite, J22 push notifications, J24 rating prompt. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Delivers a push message the way Firebase does: a start of the app's messaging service. */
    private fun push(vararg entries: Pair<String, String>) {
        val intent = Intent(app, FirebaseMessagingService::class.java)
        entries.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildService(FirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /** Taps [notification]: the activity its content intent starts. */
    private fun tap(notification: Notification): Intent {
        notification.contentIntent.send()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun pushShowsANotificationWhoseTapOpensTheScreenItsClickActionNames() {
        Backend.googleAccount("push@example.com")
        val picture = Backend.server.baseUrl().replace("/api/", "/media/thumb/push.png")
        push(RemoteMessage.KEY_TITLE to "New campaign", RemoteMessage.KEY_BODY to "See who joined",
            RemoteMessage.KEY_CLICK_ACTION to "com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity",
            "campaign_details" to "{\"id\":7}", "imageUrl" to picture)

        val shown = notifications.getNotification(101)
        assertEquals("New campaign", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("See who joined", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertNotNull(shown.extras.get(NotificationCompat.EXTRA_PICTURE))
        assertEquals(app.packageName, shown.channelId)
        val opened = tap(shown)
        assertEquals("com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity", opened.component!!.className)
        assertEquals("{\"id\":7}", opened.getStringExtra("campaign_details"))

        push(RemoteMessage.KEY_TITLE to "Offer", RemoteMessage.KEY_BODY to "Coins on sale",
            RemoteMessage.KEY_CLICK_ACTION to "com.zalraro.sub_for_sub.ui.home.HomeActivity", "invite_dialog" to "true")
        val home = tap(notifications.getNotification(0))
        assertEquals("com.zalraro.sub_for_sub.ui.main.MainActivity", home.component!!.className)
        assertEquals("true", home.getStringExtra("invite_dialog"))

        GoogleSignIn.signInAs(null)
        push("title" to "Hello", "message" to "Sign in to earn")
        assertEquals(AuthActivity::class.java.name, tap(notifications.getNotification(0)).component!!.className)
    }

    @Test
    fun newPushTokenIsSentAtTheNextSignIn() {
        Robolectric.buildService(FirebaseMessagingService::class.java,
            Intent().putExtra(StandInService.EXTRA_NEW_TOKEN, "token-1")).create().startCommand(0, 1)
        assertEquals("token-1", Backend.store.pushToken(Backend.signIn("token@example.com")))
    }
}
