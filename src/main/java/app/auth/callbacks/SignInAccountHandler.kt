package app.auth.callbacks

import app.ui.flow.ConsumableEvent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import kotlin.jvm.internal.Lambda

/**
 * Handler for sign-in account callback.
 *
 * @property activity The AuthActivity instance
 */
class SignInAccountHandler(
    private val activity: AuthActivity
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val signInAccount = p1 as GoogleSignInAccount?
        if (signInAccount != null) {
            activity.viewModel().signInSilently(signInAccount, noHandlers = false, activity = activity)
        } else {
            // A null account ends the progress state instead of attempting a silent sign-in.
            activity.viewModel().signInProgressData.value = ConsumableEvent(false)
        }
        return Unit
    }
}
