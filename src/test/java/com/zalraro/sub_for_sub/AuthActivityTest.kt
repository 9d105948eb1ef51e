/*
 * Drives AuthActivity end to end against the Backend helper. Each test sets up a Google account
 * state, launches the activity and drains the main looper, then checks started intents, stored
 * preferences and visible views. Asynchronous work is awaited with Backend.waitUntil rather than
 * fixed sleeps.
 */
package com.zalraro.sub_for_sub

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialog.UpdateDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher sign-in screen, its chain to the main screen, force update and referral link. */
@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read goes through the current component's provider.
     */
    private val prefs get() = Backend.component().sharedPrefProvider.get().prefs

    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!): AuthActivity {
        Backend.server
        val activity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun assertMainOpened(activity: AuthActivity) {
        // Waits for the activity to finish first, so the started intent is checked only after the
        // activity has left.
        Backend.waitUntil { activity.isFinishing }
        assertEquals("com.zalraro.sub_for_sub.ui.main.MainActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun launcherSignsInToServerLoadsConfigAndOpensMain() {
        // A device account exists, so the launcher signs in without the button being pressed.
        Backend.googleAccount("signer@example.com")
        val activity = launch()
        assertEquals(AuthActivity::class.java.name, activity.intent.component!!.className)

        // The permission request arrives asynchronously, so the test waits for it before reading
        // it.
        Backend.waitUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertMainOpened(activity)
        assertNotNull(Backend.store.userIdByEmail("signer@example.com"))
        assertNotNull(Backend.component().sharedPrefProvider.get().authToken)
        // Sign-in copies the backend store's LATEST_VERSION config value into preferences.
        assertEquals("80", prefs.getString("LATEST_VERSION", null))
        // A referral link is built and stored under _key_refer_link during sign-in.
        assertTrue(prefs.getString("_key_refer_link", null)!!.startsWith("https://join.invite.example/"))
    }

    @Test
    fun newerStoredVersionShowsForceUpdateWhoseButtonOpensTheStore() {
        // The store's value is raised only for the sign-in that saves it. finally restores it, so
        // later tests see the usual value even if the sign-in throws.
        Backend.store.setConfig("LATEST_VERSION", "999")
        try {
            Backend.signIn("old@example.com")
        } finally {
            Backend.store.setConfig("LATEST_VERSION", "80")
        }
        // The raised version is already stored when the activity starts, so the activity shows the
        // force-update dialog.
        val activity = launch()

        val dialog = activity.supportFragmentManager.findFragmentByTag("ForceUpdateDialogFragment") as UpdateDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(activity).nextStartedActivityForResult
        assertEquals("market://details?id=com.zalraro.sub_for_sub", store.intent.data.toString())
        assertEquals(201, store.requestCode)
    }

    @Test
    fun withoutDeviceAccountLinksOpenAndTheButtonRunsGoogleSignIn() {
        // There is no signed-in account, so the sign-in block is shown and the button is the only
        // way in.
        GoogleSignIn.signInAs(null)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = launch()
        assertEquals(View.VISIBLE, activity.binding.layoutSignIn.visibility)
        assertEquals(View.INVISIBLE, activity.binding.progressLogin.visibility)
        val policy = activity.binding.textPolicy.text as Spanned
        // Clicks every clickable span; each must start one view intent, and they are read back in
        // order as privacy policy, then terms.
        policy.getSpans(0, policy.length, ClickableSpan::class.java).forEach { it.onClick(activity.binding.textPolicy) }
        assertEquals(listOf(app.getString(R.string.privacy_policy_link), app.getString(R.string.terms_and_conditions_link)),
            List(2) { shadowOf(activity).nextStartedActivity.data.toString() })

        activity.binding.btnSignIn.performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, signIn.intent.action)
        assertEquals(200, signIn.requestCode)
        // Feeds the request intent back as the result data with RESULT_OK, which completes the
        // sign-in.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent)
        assertMainOpened(activity)
        assertNotNull(Backend.component().sharedPrefProvider.get().authToken)
    }

    @Test
    fun referralLinkKeepsTheInvitersEmailForTheServerSignIn() {
        GoogleSignIn.signInAs(null)
        val deepLink = "https://exchange.invite.example/join?referEmail=inviter@example.com"
        // The deep link is carried URL-encoded in the link query parameter of the short link.
        val link = Uri.parse("https://join.invite.example/").buildUpon().appendQueryParameter("link", deepLink).build()
        val activity = launch(Intent(Intent.ACTION_VIEW, link))

        // The inviter's email from the inner link's referEmail parameter is kept for the later
        // server sign-in, and the sign-in block stays shown.
        assertEquals("inviter@example.com", prefs.getString("key_refer_email", null))
        assertEquals(View.VISIBLE, activity.binding.layoutSignIn.visibility)
    }

    @Test
    fun referralLinkWithAnotherParameterFirstKeepsOnlyTheInvitersEmail() {
        GoogleSignIn.signInAs(null)
        // referEmail sits between two other parameters, so it must be found by name, not by
        // position.
        val deepLink = "https://exchange.invite.example/join?src=share&referEmail=inviter@example.com&lang=en"
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://join.invite.example/").buildUpon().appendQueryParameter("link", deepLink).build()))

        assertEquals("inviter@example.com", prefs.getString("key_refer_email", null))
    }

    @Test
    fun offlineSignInShowsTheErrorAndTheSignInBlock() {
        Backend.googleAccount("offline@example.com")
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the connectivity check report offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = launch()

        // Waits until the sign-in block is shown again after the failed attempt.
        Backend.waitUntil { activity.binding.layoutSignIn.visibility == View.VISIBLE }
        val snack = activity.window.decorView.findViewById<TextView>(R.id.txt_snack_bar)
        assertEquals(app.getString(R.string.msg_network_error), snack.text.toString())
    }
}
