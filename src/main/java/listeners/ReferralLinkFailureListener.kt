/*
 * Handles a failed task by logging the exception message under the AuthViewModel tag, then still
 * posting the account as a sign-in event.
 */
package listeners

import android.util.Log
import app.ui.flow.ConsumableEvent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.OnFailureListener
import com.zalraro.sub_for_sub.ui.auth.AuthViewModel

/**
 * The referral short link could not be built. The server sign-in has already succeeded, so the
 * account still goes on through signedInEvent, only without a stored referral link.
 */
class ReferralLinkFailureListener(
    private val viewModel: AuthViewModel,
    private val account: GoogleSignInAccount?
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        Log.e("AuthViewModel", "Referral link failed: ${e.message}")
        // postValue hands the event to the main thread, so this callback may run on any thread; a
        // null account is posted unchanged.
        viewModel.signedInEvent.postValue(ConsumableEvent(account))
    }
}
