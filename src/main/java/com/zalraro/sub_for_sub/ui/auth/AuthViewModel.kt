/*
 * Handles Google sign-in state and builds a shareable referral link for an account, publishing
 * results through LiveData. restoreSignIn reads a stored version string and either posts a failure
 * event or looks up the last signed-in account, saves its id to preferences and posts it on
 * accountData. signInSilently retries sign-in for a given account and hands the outcome to
 * SilentSignInListener. createReferralLink builds a long dynamic link and shortens it
 * asynchronously. It saves the short link through profileRepo before posting signedInEvent, and
 * failures go to ReferralLinkFailureListener.
 */
package com.zalraro.sub_for_sub.ui.auth

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callbacks.SilentSignInListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.ktx.Firebase
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.ActivityResult
import app.ui.flow.ConsumableEvent
import listeners.ReferralLinkFailureListener
import prefs.PrefsUtils
import app.data.repository.ConfigRepository
import app.data.repository.ProfileRepository

/**
 * ViewModel responsible for Google sign-in and the referral link.
 *
 * One-time events are wrapped with [ConsumableEvent] to avoid re-emission on config change.
 */
class AuthViewModel(
    val configRepo: ConfigRepository,
    val profileRepo: ProfileRepository
) : ViewModel() {

    // --- Loading progress state ---
    val signInProgressData = MutableLiveData<ConsumableEvent<Boolean>>()
    /**
     * Read-only view of signInProgressData: signInSilently posts true when it starts and false at
     * once when it has no account.
     */
    val signInProgress: LiveData<ConsumableEvent<Boolean>> = signInProgressData

    private val signInFailureData = MutableLiveData<ConsumableEvent<Unit>>()
    val signInFailure: LiveData<ConsumableEvent<Unit>> = signInFailureData

    // --- Account data ---
    val accountData = MutableLiveData<GoogleSignInAccount?>()
    val signedInEvent = MutableLiveData<ConsumableEvent<GoogleSignInAccount?>>()

    val dynamicLinkData = MutableLiveData<ConsumableEvent<String?>>()
    val dynamicLinkEvent: LiveData<ConsumableEvent<String?>> = dynamicLinkData

    // --- Refresh events & activity results ---
    val refreshEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val activityResultEvent = MutableLiveData<ConsumableEvent<ActivityResult>>()

    /**
     * Posts with postValue, so it can be called off the main thread. Example: a stored
     * LATEST_VERSION of "81" gives 80 < 81, so only the failure event is posted and the account
     * lookup is skipped. "80" or no stored value goes on to the lookup.
     */
    fun restoreSignIn(appContext: Context) {
        val lastVersion = appContext
            .getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)
            .getString("LATEST_VERSION", null)

        val shouldSuppressSignIn =
            lastVersion != null && 80 < lastVersion.toInt()

        if (shouldSuppressSignIn) {
            signInFailureData.postValue(ConsumableEvent(Unit))
            return
        }

        val account = GoogleSignIn.getLastSignedInAccount(profileRepo.context)
        val accountId = account?.id
        // The id is written only when present, so a previously stored id stays when no account is
        // found, while the null account is still posted below.
        if (accountId != null) {
            PrefsUtils.put(profileRepo.prefs.sharedPreferences, "_google_account_id", accountId)
        }
        accountData.postValue(account)
    }

    fun signInSilently(
        account: GoogleSignInAccount?,
        noHandlers: Boolean,
        activity: Context
    ) {
        // Uses value rather than postValue, so the change is immediate and this must run on the
        // main thread.
        signInProgressData.value = ConsumableEvent(true)

        account?.let {
            val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            // Keep the scopes the account has already granted
            for (scope in it.grantedScopes) {
                builder.requestScopes(Scope(scope.scopeUri))
            }
            val options = builder
                .requestEmail()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build()

            val signInClient = GoogleSignIn.getClient(activity, options)

            signInClient.silentSignIn()
                .addOnCompleteListener(SilentSignInListener(noHandlers, this, activity, it, signInClient))
        } ?: run {
            // With no account there is nothing to sign in, so the progress started above is closed
            // at once.
            signInProgressData.value = ConsumableEvent(false)
        }
    }

    fun createReferralLink(account: GoogleSignInAccount?, appContext: Context) {
        // The bonus amount is the stored WELCOME_BONUS_COINS string, or "500" when absent, and it
        // is formatted into label_welcome_bonus below.
        val coins = profileRepo.prefs.sharedPreferences.getString("WELCOME_BONUS_COINS", null) ?: "500"

        val fullLink = Firebase.dynamicLinks.dynamicLink {
            // A null account or email turns into the text "null" in the referEmail parameter
            // through the string template.
            link = Uri.parse("https://exchange.invite.example/join?referEmail=${account?.email}")
            domainUriPrefix = "https://join.invite.example"
            // Both platform initializers are no-ops, so apart from the iOS bundle id given here
            // the builders keep their defaults.
            androidParameters(AndroidParamsInitializer)
            iosParameters("com.example.ios", IosParamsInitializer)
            socialMetaTagParameters {
                title = appContext.getString(R.string.app_name)
                imageUrl = Uri.parse(appContext.getString(R.string.label_invite_image))
                description =
                    appContext.getString(R.string.label_welcome_bonus).format(coins)
            }
        }

        // signedInEvent is posted only after setReferLink gets the short link. On failure
        // ReferralLinkFailureListener runs and nothing is posted here.
        Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT) {
            longLink = fullLink.uri
        }.addOnSuccessListener {
            // setReferLink runs before the event is posted, so whatever it does synchronously is
            // finished when observers react.
            profileRepo.setReferLink(it.shortLink.toString())
            signedInEvent.postValue(ConsumableEvent(account))
        }.addOnFailureListener(ReferralLinkFailureListener(this, account))
    }
}
