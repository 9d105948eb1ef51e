/*
 * Signs a Google account in at the server, loads the user's profile, then builds and shortens a
 * Firebase dynamic link for that user. Loading is reported through loggedInEvent: true when signIn
 * starts, false from signInFailed. A failure at the server step or at link shortening reaches
 * signInFailed, which posts the message before posting the false loading event.
 */
package com.zalraro.sub_for_sub.ui.dialogs.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import app.data.repository.ProfileRepository
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLink
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.ktx.Firebase
import login.dialog.DynamicLinkConfigurer
import login.dialog.LoginResultHandler
import login.dialog.ShortLinkConfigurer
import signin.SignInHelper

class LogInViewModel(val signInHelper: SignInHelper,
                     val profileRepository: ProfileRepository
) : ViewModel(), LifecycleObserver {
    /**
     * Sign-in options are sent into this channel; the dialog collects its flow view.
     */
    val signInOptionsState = Channel<GoogleSignInOptions>()
    /**
     * receiveAsFlow delivers each sent value to only one collector, so a second collector would
     * split the options with the first.
     */
    val signInOptions = signInOptionsState.receiveAsFlow()

    private val loggedInEvent = MutableLiveData<ConsumableEvent<Boolean>>()
    val loggedInState: LiveData<ConsumableEvent<Boolean>> = loggedInEvent

    private val loginError = MutableLiveData<ConsumableEvent<String>>()

    val signedInUser = MutableLiveData<ConsumableEvent<Unit>>()

    /**
     * Signs the account chosen in Google's sign-in in at the server and loads the user, then makes
     * the user's referral link; LoginResultHandler stores it and emits signedInUser. Any failure
     * ends the loading state and is kept in loginError.
     */
    fun signIn(account: GoogleSignInAccount?) {
        // Posted synchronously before the coroutine starts, so observers see loading before any
        // network work begins.
        loggedInEvent.value = ConsumableEvent(true)
        viewModelScope.launch {
            val result = profileRepository.serverSignIn(account)
            if (result is ApiResult.Failure) {
                signInFailed(result.exception.message)
                // Returning here skips fetchUserInfo and link creation when the server sign-in
                // fails.
                return@launch
            }
            profileRepository.fetchUserInfo()
            // The welcome coin amount comes from shared preferences as a string; if the key is
            // absent, "500" is used.
            val coins = profileRepository.prefs.prefs.getString("WELCOME_BONUS_COINS", null) ?: "500"
            val link = Firebase.dynamicLinks.dynamicLink(DynamicLinkConfigurer(account, profileRepository.context, coins))
            // Shortening runs asynchronously outside the coroutine: success goes to
            // LoginResultHandler with this view model, and failure goes to signInFailed.
            Firebase.dynamicLinks.shortLinkAsync(ShortDynamicLink.Suffix.SHORT, ShortLinkConfigurer(link))
                .addOnSuccessListener(LoginResultHandler(this@LogInViewModel))
                .addOnFailureListener { signInFailed(it.message) }
        }
    }

    private fun signInFailed(message: String?) {
        // A null message becomes the text "null" through Kotlin's nullable toString.
        loginError.value = ConsumableEvent(message.toString())
        loggedInEvent.value = ConsumableEvent(false)
    }
}
