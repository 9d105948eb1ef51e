package app.auth.callbacks

import com.zalraro.sub_for_sub.data.model.ActivityResult
import com.zalraro.sub_for_sub.ui.auth.AuthActivity
import kotlin.jvm.internal.Lambda

/**
 * Handler for activity result callback.
 *
 * @property activity The AuthActivity instance
 */
class ActivityResultHandler(
    private val activity: AuthActivity
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val activityResult = p1 as ActivityResult
        // The outcome arrives in the activity's onActivityResult under requestCode, not back in
        // this handler.
        activityResult.intent?.let { activity.startActivityForResult(it, activityResult.requestCode) }
        return Unit
    }
}
