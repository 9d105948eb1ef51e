/*
 * Fetches the app configuration for a Google account in the view model's coroutine scope, off the
 * main thread, and reports the outcome through view model events. Success fires refreshEvent;
 * failure clears the sign-in progress and posts the error text.
 */
package app.auth.callbacks

import androidx.lifecycle.viewModelScope
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handler for server sign-in callback.
 *
 * @property activity The AuthActivity instance
 */
class ServerSignInHandler(
    private val activity: AuthActivity
) : (Any?) -> Any? {

    override fun invoke(signedInAccount: Any?): Any? {
        // The account may be null, and it is passed to fetchAppConfig unchanged.
        val account : GoogleSignInAccount? = signedInAccount as GoogleSignInAccount?

        activity.viewModel().apply {
            // The coroutine belongs to viewModelScope, so it is cancelled when the view model is
            // cleared, and invoke returns before the fetch finishes.
            viewModelScope.launch {

                when (val result = withContext(Dispatchers.IO) {
                    configRepo.fetchAppConfig(account)
                }) {
                    is ApiResult.Success -> {
                        refreshEvent.value = ConsumableEvent(Unit)
                    }
                    is ApiResult.Failure -> {
                        signInProgressData.value = ConsumableEvent(false)
                        dynamicLinkData.postValue(ConsumableEvent(result.exception.message.toString()))
                    }
                    else -> {}
                }
            }
        }

        return Unit
    }
}
