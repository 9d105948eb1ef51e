/*
 * Runs the server sign-in step for a Google account that has already been obtained. The repository
 * call runs on the IO dispatcher. On success it continues to creating the referral link. On
 * failure it clears the sign-in progress and posts the error text on dynamicLinkData.
 */
package app.auth.callbacks

import android.content.Context
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zalraro.sub_for_sub.ui.auth.AuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Continuation for server sign-in operation.
 *
 * @property viewModel The AuthViewModel instance
 * @property account The GoogleSignInAccount
 * @property context The Android context
 */
class PerformServerSignInContinuation(
    private val viewModel: AuthViewModel,
    private val account: GoogleSignInAccount,
    private val context: Context
) {

    suspend fun run() {
        when (val result = withContext(Dispatchers.IO) {
            viewModel.profileRepo.serverSignIn(account)
        }) {
            is ApiResult.Success -> {
                viewModel.createReferralLink(account, context)
            }
            is ApiResult.Failure -> {
                // Assigning value needs the main thread, so run must be called from a coroutine
                // that resumes there after withContext; postValue has no such need.
                viewModel.signInProgressData.value = ConsumableEvent(false)
                // A null exception message becomes the text "null" through toString.
                viewModel.dynamicLinkData.postValue(ConsumableEvent(result.exception.message.toString()))
            }
            else -> {}
        }
    }
}
