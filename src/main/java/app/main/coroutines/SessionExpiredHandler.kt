/*
 * A function object taking any value, so it fits where an (Any?) -> Any callback is expected; it
 * always returns Unit.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainActivity
import app.util.signOutGoogle

// Signs out of Google once the session has expired
class SessionExpiredHandler(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        // The argument is ignored; every invocation signs out and returns to the auth screen.
        activity.signOutGoogle()
        return Unit
    }
}
