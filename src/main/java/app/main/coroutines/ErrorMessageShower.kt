package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlin.jvm.internal.Lambda

// Show error message
class ErrorMessageShower(private val activity: MainActivity) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(arg0: Any?): Any {
        // A non-String argument throws ClassCastException; the message is shown as "Error".
        activity.showMessage(arg0 as String, "Error")
        return Unit
    }
}
