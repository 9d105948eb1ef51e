package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlin.jvm.internal.Lambda

// Show success message
class SuccessMessageShower(private val activity: MainActivity) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(arg0: Any?): Any {
        // A non-String argument throws ClassCastException; the message is shown as "Success".
        activity.showMessage(arg0 as String, "Success")
        return Unit
    }
}
