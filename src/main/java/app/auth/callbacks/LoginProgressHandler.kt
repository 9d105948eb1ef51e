/*
 * Switches the auth screen between a loading spinner and the sign-in layout based on a Boolean
 * progress flag, so that exactly one of them is visible after each call.
 */
package app.auth.callbacks

import app.util3.makeInvisible
import app.util3.makeVisible
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * Handler for login progress callback.
 *
 * @property activity The AuthActivity instance
 */
class LoginProgressHandler(
    private val activity: AuthActivity
) : (Any?) -> Any? {

    override fun invoke(inProgress: Any?): Any? {
        // A null or non-Boolean argument throws ClassCastException.
        val isInProgress: Boolean = inProgress as Boolean
        if (isInProgress) {
            activity.binding.progressLogin.makeVisible()
            activity.binding.layoutSignIn.makeInvisible()
        } else {
            activity.binding.progressLogin.makeInvisible()
            activity.binding.layoutSignIn.makeVisible()
        }
        return Unit
    }
}
