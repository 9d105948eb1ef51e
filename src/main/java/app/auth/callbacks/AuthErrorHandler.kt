/*
 * Shows an error message as a snackbar over the auth screen's root view, taking the message from
 * an untyped callback argument.
 */
package app.auth.callbacks

import app.util.showSnackbar
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * Handler for auth error callback.
 *
 * @property activity The AuthActivity instance
 */
class AuthErrorHandler(
    private val activity: AuthActivity
) : (Any?) -> Any? {

    override fun invoke(message: Any?): Any? {
        // A null or non-String argument throws ClassCastException, so no empty snackbar is ever
        // shown.
        val errorMessage = message as String
        val snackbar = showSnackbar(
            activity = activity,
            view = activity.binding.root,
            msg = errorMessage,
            type = "Error"
        )
        snackbar.show()
        return Unit
    }
}
