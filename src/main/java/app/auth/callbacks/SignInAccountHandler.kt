/*
 * Continues sign-in when a Google account is available by calling signInSilently with handlers
 * enabled; otherwise it ends the sign-in progress state.
 */
package app.auth.callbacks

import app.ui.flow.ConsumableEvent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * Handler for sign-in account callback.
 *
 * @property activity The AuthActivity instance
 */
class SignInAccountHandler(
    private val activity: AuthActivity
) : (Any?) -> Any? {

    override fun invoke(account: Any?): Any? {
        // A null argument is allowed and means no account; any other non-account type throws
        // ClassCastException.
        val signInAccount = account as GoogleSignInAccount?
        if (signInAccount != null) {
            activity.viewModel().signInSilently(signInAccount, noHandlers = false, activity = activity)
        } else {
            activity.viewModel().signInProgressData.value = ConsumableEvent(false)
        }
        return Unit
    }
}
