/*
 * Top-level helpers that build Intents to open the app's screens, share text or open web links,
 * plus a Context extension that shows a Toast. Each helper wraps startActivity in try/catch. Some
 * helpers log the ActivityNotFoundException and record it with Crashlytics. Others show a Toast
 * instead: the msg_app_not_found string, or a fixed English message for the two web links.
 * openAuth and openMain clear the whole task and finish the caller, so they reset the back stack,
 * and signOutGoogle ends by calling openAuth. Data travels to the target screens as extras under
 * fixed string keys.
 */
@file:JvmName("NavigationHelper")

package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import com.zalraro.sub_for_sub.ui.create.CreateActivity
import com.zalraro.sub_for_sub.ui.main.MainActivity
import com.zalraro.sub_for_sub.ui.browser.BrowserActivity

/**
 * Sends inviteLink through ACTION_SEND as text/plain. An empty packageName lets the system offer
 * every app that accepts text. A non-empty one targets that single app, and if it is not installed
 * the call lands in the catch and shows a Toast.
 */
fun shareText(context: Context, inviteLink: String, packageName: String) {
    try {
        val shareIntent = Intent().apply{
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, inviteLink)
            type = "text/plain"
        }
        if(packageName.isNotEmpty()) {
            shareIntent.`package` = packageName
        }
        context.startActivity(shareIntent)
    } catch (e: android.content.ActivityNotFoundException) {
        val message = context.getString(R.string.msg_app_not_found)
        context.showToast(message)
        e.printStackTrace()
    }
}

/**
 * Starts cls with FLAG_ACTIVITY_NEW_TASK and leaves the caller running. A missing activity is only
 * logged and recorded, so the user sees nothing.
 */
fun openActivity(activity: Activity, cls: Class<*>)  {
    try {
        val intent = Intent(activity, cls)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    } catch (e: android.content.ActivityNotFoundException) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

fun openAuth(activity: Activity) {
    try {
        val intent = Intent(activity, AuthActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before AuthActivity
        // starts, so Back cannot return to earlier screens. finish() then closes the caller as
        // well.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Serializes the whole CampaignItem to JSON with Gson so it can travel as a single String extra.
 * type may be null, and userCoins is passed as text rather than a number.
 */
fun openBrowser(context: Context, item: CampaignItem, type: String?, userCoins: String) {
    try {
        val jsonHelper = Gson()
        val json = jsonHelper.toJson(item)

        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("_BROWSER_ACTIVITY_DATA_", json)
        intent.putExtra("_BROWSER_ACTIVITY_TYPE_", type)
        intent.putExtra("_BROWSER_ACTIVITY_COIN_", userCoins)
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * data may be null and is stored as given. The caller stays on the back stack beneath
 * CreateActivity.
 */
fun openCreate(activity: Activity, data: String?) {
    try {
        val intent = Intent(activity, CreateActivity::class.java)
        intent.putExtra("CREATE_ACTIVITY_DATA", data)
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        val message = activity.getString(R.string.msg_app_not_found)
        activity.showToast(message)
        e.printStackTrace()
    }
}

// Signs the Google account out, tells the user the session expired and returns to the auth screen
fun Activity.signOutGoogle() {
    try {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

        val signInClient: GoogleSignInClient = GoogleSignIn.getClient(this, gso)
        signInClient.signOut().addOnSuccessListener {
            val msg = getString(R.string.msg_session_expired)
            showToast(msg)
        }
        // openAuth runs immediately, without waiting for the sign-out task. The session-expired
        // Toast therefore appears only after navigation has started, and only if sign-out
        // succeeds.
        openAuth(this)
    } catch (e: Exception) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * screen is forwarded under StartFragment and is null by default. Like openAuth, this clears the
 * task and finishes the caller, so MainActivity becomes the root of a fresh task.
 */
fun Activity.openMain(screen: String? = null) {
    try {
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("StartFragment", screen)
        startActivity(intent)
        finish()
    } catch (e: android.content.ActivityNotFoundException) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

/**
 * Opens the URL from the privacy_policy_link resource in whatever app handles ACTION_VIEW. This
 * catch takes any Exception, not only ActivityNotFoundException.
 */
fun Activity.openPrivacyPolicy() {
    try {
        val browserIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(getString(R.string.privacy_policy_link))
        )
        startActivity(browserIntent)
    } catch (e: Exception) {
        Toast.makeText(this, "No application can handle this request.", Toast.LENGTH_LONG)
            .show()
        e.printStackTrace()
    }
}

/**
 * Works the same as openPrivacyPolicy but for terms_and_conditions_link, and catches only
 * ActivityNotFoundException.
 */
fun Activity.openTerms() {
    try {
        val browserIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(getString(R.string.terms_and_conditions_link))
        )
        startActivity(browserIntent)
    } catch (e: android.content.ActivityNotFoundException) {
        Toast.makeText(this, "No application can handle this request.", Toast.LENGTH_LONG)
            .show()
        e.printStackTrace()
    }
}

fun openWallet(activity: Activity, data: String?, tag: String?){
    try {
        // The target is named by a class-name string rather than a class reference, so it is
        // resolved only when the Intent starts. A wrong name reaches the catch as
        // ActivityNotFoundException.
        val intent = Intent().setClassName(activity, "com.zalraro.sub_for_sub.ui.wallet.WalletActivity")
        intent.putExtra("_WALLET_ACTIVITY_DATA_", data)
        intent.putExtra("_WALLET_ACTIVITY_TAG_", tag)
        activity.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        val message = activity.getString(R.string.msg_app_not_found)
        activity.showToast(message)
        e.printStackTrace()
    }
}

/**
 * duration is nullable, and null falls back to LENGTH_SHORT, which is also the default.
 */
fun Context.showToast(message: String, duration: Int? = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, duration ?: Toast.LENGTH_SHORT).show()
}
