/*
 * Casts the value to String and shows it through the activity under a "Success" title, returning
 * Unit.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainActivity

// Show success message
class SuccessMessageShower(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(message: Any?): Any {
        activity.showMessage(message as String, "Success")
        return Unit
    }
}
