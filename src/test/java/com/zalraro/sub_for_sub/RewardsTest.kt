/*
 * Exercises push notifications, the start-up reward dialogs, the invite dialog and the rating
 * prompt under Robolectric. A push goes in as a start command of the app's
 * FirebaseMessagingService, with the payload as intent extras. The posted notification is read
 * from the shadow NotificationManager and "tapped" by sending its content intent, then reading the
 * activity start this records. The dialog tests build MainActivity or AuthActivity, poll with
 * Backend.waitUntil until a DialogFragment of the wanted type shows, click views in its dialog and
 * idle the main looper so that posted work runs. Coins, referrals and purchases are checked in
 * Backend.store.
 */
package com.zalraro.sub_for_sub

import android.app.Notification
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.dialog.CheckingDialog
import app.dialog.DailyBonusDialog
import app.dialog.InviteDialog
import app.dialog.InviteSuccessDialog
import app.main.coroutines.showInviteDialogCoroutine
import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import app.ratingprompt.FeedbackDialog
import app.ratingprompt.RatingController
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.android.billingclient.api.BillingClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.messaging.FirebaseMessagingService as StandInService
import com.google.firebase.messaging.RemoteMessage
import com.zalraro.sub_for_sub.fcm.FirebaseMessagingService
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Start-up rewards, invite, push notifications, rating prompt. */
@RunWith(RobolectricTestRunner::class)
class RewardsTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Delivers a push message the way Firebase does: a start of the app's messaging service. */
    private fun push(vararg entries: Pair<String, String>) {
        val intent = Intent(app, FirebaseMessagingService::class.java)
        entries.forEach { (k, v) -> intent.putExtra(k, v) }
        // create() then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1, as the system does when it delivers the intent.
        Robolectric.buildService(FirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    /** Taps [notification]: the activity its content intent starts. */
    private fun tap(notification: Notification): Intent {
        // Under Robolectric, sending the PendingIntent records the activity start;
        // nextStartedActivity removes it from the queue, so each tap uses up one recorded start.
        notification.contentIntent.send()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun pushShowsANotificationWhoseTapOpensTheScreenItsClickActionNames() {
        Backend.googleAccount("push@example.com")
        // Replaces "/api/" in the server's base URL with a media path, so the picture is fetched
        // from the same server; the EXTRA_PICTURE check below needs that download to succeed.
        val picture = Backend.server.baseUrl().replace("/api/", "/media/thumb/push.png")
        push(RemoteMessage.KEY_TITLE to "New campaign", RemoteMessage.KEY_BODY to "See who joined",
            RemoteMessage.KEY_CLICK_ACTION to "com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity",
            "campaign_details" to "{\"id\":7}", "imageUrl" to picture)

        val shown = notifications.getNotification(101)
        // NotificationCompat stores title, text and big picture in the notification's extras,
        // which is where these checks read them.
        assertEquals("New campaign", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("See who joined", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertNotNull(shown.extras.get(NotificationCompat.EXTRA_PICTURE))
        // The channel id is the package name.
        assertEquals(app.packageName, shown.channelId)
        val opened = tap(shown)
        // The click action's class name becomes the started component, and the campaign_details
        // value arrives unchanged under the extra name CAMPAIGN_DETAILS.
        assertEquals("com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity", opened.component!!.className)
        assertEquals("{\"id\":7}", opened.getStringExtra("CAMPAIGN_DETAILS"))

        push(RemoteMessage.KEY_TITLE to "Offer", RemoteMessage.KEY_BODY to "Coins on sale",
            RemoteMessage.KEY_CLICK_ACTION to "com.zalraro.sub_for_sub.ui.home.HomeActivity", "invite_dialog" to "true")
        val home = tap(notifications.getNotification(0))
        // A HomeActivity click action opens MainActivity instead, and invite_dialog is passed on
        // as a string extra.
        assertEquals("com.zalraro.sub_for_sub.ui.main.MainActivity", home.component!!.className)
        assertEquals("true", home.getStringExtra("invite_dialog"))

        GoogleSignIn.signInAs(null)
        // Signed out, and using the plain title/message keys rather than the RemoteMessage ones:
        // the tap must lead to the sign-in screen.
        push("title" to "Hello", "message" to "Sign in to earn")
        assertEquals(AuthActivity::class.java.name, tap(notifications.getNotification(0)).component!!.className)
    }

    @Test
    fun aPushNamingAProductOpensMainOnItsPurchase() {
        // signIn returns the user id, which is matched against the backend's purchases below.
        val id = Backend.signIn("push-buyer@example.com")
        val product = "com.zalraro.sub_for_sub.coins_5000"
        push(RemoteMessage.KEY_TITLE to "Sale", RemoteMessage.KEY_BODY to "5,000 coins",
            RemoteMessage.KEY_CLICK_ACTION to "com.zalraro.sub_for_sub.ui.home.HomeActivity", "purchase_package_id" to product)
        val opened = tap(notifications.getNotification(0))

        // The billing client's test hook makes the next billing flow complete with this product;
        // without it the flow ends canceled and no purchase reaches the backend.
        BillingClient.Testing.setNextPurchase(product)
        // MainActivity, built from the tapped intent, must start the purchase of the named product
        // on its own; the wait passes once the backend records that purchase for this user.
        Robolectric.buildActivity(MainActivity::class.java, opened).setup()
        Backend.waitUntil { Backend.store.purchases().any { it.userId() == id && it.productId() == product } }
    }

    @Test
    fun newPushTokenIsSentAtTheNextSignIn() {
        // The token comes in through the EXTRA_NEW_TOKEN extra before anyone signs in; it must be
        // kept and reach the backend with the sign-in that follows.
        Robolectric.buildService(FirebaseMessagingService::class.java,
            Intent().putExtra(StandInService.EXTRA_NEW_TOKEN, "token-1")).create().startCommand(0, 1)
        assertEquals("token-1", Backend.store.pushToken(Backend.signIn("token@example.com")))
    }

    /** A Hilt screen of the app to show dialogs on: the sign-in screen of a signed-out device. */
    private fun screen(): AppCompatActivity {
        Backend.server
        GoogleSignIn.signInAs(null)
        // idle() runs what AuthActivity posted during setup, so the screen is settled before a
        // dialog is shown on it.
        return Robolectric.buildActivity(AuthActivity::class.java).setup().get().also { idle() }
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; 0 runs only what is
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun DialogFragment.click(id: Int) {
        dialog!!.findViewById<View>(id).performClick()
        // One second of looper time after each click lets delayed work such as dismissal finish
        // before the next check.
        idle(1000)
    }

    /**
     * setup() takes the activity through create, start, resume and visible, which is where its
     * start-up dialogs begin.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The dialog of type [T] showing on [activity], once it shows. */
    private inline fun <reified T : DialogFragment> shown(activity: AppCompatActivity): T {
        // Polls until some fragment of type T has a showing dialog; single() then fails if two
        // instances show at once, catching a dialog that was shown twice.
        Backend.waitUntil { activity.supportFragmentManager.fragments.any { it is T && it.dialog?.isShowing == true } }
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single { it.dialog?.isShowing == true }
    }

    /**
     * Looks the view up in the dialog's window, not in the fragment's own view.
     */
    private fun DialogFragment.text(id: Int) = dialog!!.findViewById<TextView>(id).text.toString()

    @Test
    fun startUpRewardsShowInOrderAndCollectRaisesTheCoins() {
        // Starting at 100 coins: the daily bonus adds 100 (200), then collecting the referral adds
        // 1,000 (1,200). These are the totals waited for below.
        val id = Backend.signIn("rewarded@example.com", coins = 100)
        // One referral makes the invite-success dialog follow the daily bonus.
        Backend.store.addReferral(id, "Friend One")
        val main = main()

        val daily = shown<DailyBonusDialog>(main)
        assertEquals("+100 Coins", daily.text(R.id.txt_bonus_coin))
        daily.click(R.id.card_collect_now)
        Backend.waitUntil { Backend.store.coins(id) == 200 }
        val invited = shown<InviteSuccessDialog>(main)
        assertEquals("Friend One joined Sub4Sub", invited.text(R.id.text_details))
        invited.click(R.id.btn_collect)
        Backend.waitUntil { Backend.store.coins(id) == 1200 }
        // The coin label is grouped, so 1200 shows as "1,200".
        Backend.waitUntil { main.binding.coinsText.text.toString() == "1,200" }
        shown<InviteDialog>(main)

        // Nothing is left to collect today: the next start shows no dialog.
        val again = main()
        // dialogsShown marks that MainActivity finished its start-up dialog pass; waiting for it
        // keeps the "no dialog" check from running before the pass.
        Backend.waitUntil { again.dialogsShown }
        idle(1000)
        assertTrue(again.supportFragmentManager.fragments.none { it is DialogFragment })
    }

    @Test
    fun startUpDialogsShowAgainWhenMainIsRecreated() {
        Backend.signIn("recreated@example.com", coins = 100)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shown<DailyBonusDialog>(controller.get())
        // A dialog shown by hand checks that recreation also restores an ordinary dialog with its
        // description, not only the start-up one.
        CheckingDialog("Checking", "Please wait.").show(controller.get().supportFragmentManager, "checking")
        // recreate() destroys and rebuilds the activity as a configuration change does; both
        // dialogs must show again with the same texts.
        controller.recreate()
        assertEquals("+100 Coins", shown<DailyBonusDialog>(controller.get()).text(R.id.txt_bonus_coin))
        assertEquals("Please wait.", shown<CheckingDialog>(controller.get()).text(R.id.text_description))

        // Daily bonus already claimed: the referral's dialog comes first.
        Backend.store.addReferral(Backend.signIn("recreated-referrer@example.com"), "Friend Two")
        // The daily claim goes through the app's repository as a form whose category is daily, so
        // the backend records it as the app would.
        runBlocking { Backend.component().profileRepositoryProvider.get().claimBonus(
            MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("category", "daily").build()) }
        val again = Robolectric.buildActivity(MainActivity::class.java).setup()
        shown<InviteSuccessDialog>(again.get())
        again.recreate()
        // The dialog rebuilt after recreation must still carry the referral's name.
        assertEquals("Friend Two joined Sub4Sub", shown<InviteSuccessDialog>(again.get()).text(R.id.text_details))
    }

    @Test
    fun inviteDialogFromTheDrawerOrTheWatchScreenSharesTheStoredReferralLink() {
        Backend.signIn("inviter@example.com")
        val profiles = Backend.component().profileRepositoryProvider.get()
        // With the daily bonus claimed up front, the main screen only has to finish its dialog
        // pass before the drawer is used.
        runBlocking { profiles.claimBonus(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("category", "daily").build()) }
        val link = "https://join.invite.example/?link=https%3A%2F%2Fexchange.invite.example%2Fjoin%3FreferEmail%3Dinviter%40example.com"
        // The share action must send exactly this stored link.
        profiles.setReferLink(link)
        val main = main()
        Backend.waitUntil { main.dialogsShown }

        // performIdentifierAction runs the drawer item's handler as a tap on it would.
        main.binding.navView.menu.performIdentifierAction(R.id.refer_earn_id, 0)
        val invite = shown<InviteDialog>(main)
        assertEquals("+1000 Coins", invite.text(R.id.txt_coin))
        idle(600)
        invite.click(R.id.card_share)
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT))
        // No package is set: the share is a generic ACTION_SEND, not aimed at one app.
        assertNull(share.`package`)
        // Sharing dismisses the dialog; dialog becomes null once the fragment is gone.
        assertNull(invite.dialog)

        // The watch screen's invite button asks Main through showInviteDialogCoroutine.
        Backend.component().sharedPrefProvider.get().prefs.edit().remove("_key_refer_link").commit()
        // Run in main's lifecycleScope, so the call is tied to the activity's lifecycle.
        main.lifecycleScope.launch { showInviteDialogCoroutine(main.viewModel) }
        shown<InviteDialog>(main).click(R.id.card_whatsapp)
        assertEquals(app.getString(R.string.label_cant_find), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /** Shows the rating prompt as its controller does, waits for the stars' intro and picks [stars]. */
    private fun rate(activity: AppCompatActivity, stars: Int): RatingController {
        // The feedback address comes from resources; the mail check below expects it in
        // EXTRA_EMAIL.
        val controller = RatingController(RatingController.Builder(activity).apply {
            email = activity.getString(R.string.feedback_email_link)
        })
        val rating = controller.getRatingDialog()
        rating.show(activity.supportFragmentManager, "rating")
        idle(3000)
        rating.click(R.id.btnRate)
        // Tapping Rate before a star is chosen must leave the dialog open.
        assertNotNull("no star chosen yet: the rate button does nothing", rating.dialog)
        val holder = listOf(R.id.rating1Holder, R.id.rating2Holder, R.id.rating3Holder, R.id.rating4Holder, R.id.rating5Holder)
        // The index is stars - 1, so stars must be 1 to 5; any other value throws
        // IndexOutOfBoundsException.
        rating.click(holder[stars - 1])
        rating.click(R.id.btnRate)
        assertNull(rating.dialog)
        return controller
    }

    @Test
    fun lowRatingOpensTheFeedbackMailAndHighRatingTheStorePage() {
        val activity = screen()
        // Two stars lead to the feedback dialog, which the controller returns.
        val feedback: FeedbackDialog = rate(activity, 2).getFeedbackDialog()
        feedback.dialog!!.findViewById<EditText>(R.id.etFeedback).setText("Too few campaigns")
        feedback.click(R.id.btnSubmit)
        // The mail is wrapped in a chooser; the ACTION_SEND intent itself is its EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals(listOf("support@service.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Feedback: Sub for Sub", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Too few campaigns", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertNull(feedback.dialog)

        // Five stars must open the store page by a market URI for this package, and no feedback
        // dialog.
        rate(activity, 5)
        assertEquals("market://details?id=${app.packageName}", shadowOf(activity).nextStartedActivity.data.toString())
        assertFalse(activity.supportFragmentManager.fragments.any { it is FeedbackDialog })
    }
}
