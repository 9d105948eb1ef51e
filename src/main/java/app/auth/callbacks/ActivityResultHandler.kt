/*
 * Turns an untyped callback into an activity launch. The argument is cast to ActivityResult, and
 * its intent, if present, is started under the request code it carries.
 */
package app.auth.callbacks

import com.zalraro.sub_for_sub.data.model.ActivityResult
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * Handler for activity result callback.
 *
 * @property activity The AuthActivity instance
 */
class ActivityResultHandler(
    private val activity: AuthActivity
) : (Any?) -> Any? {

    override fun invoke(result: Any?): Any? {
        // A null or non-ActivityResult argument throws ClassCastException here.
        val activityResult = result as ActivityResult
        activityResult.intent?.let { activity.startActivityForResult(it, activityResult.requestCode) }
        return Unit
    }
}
