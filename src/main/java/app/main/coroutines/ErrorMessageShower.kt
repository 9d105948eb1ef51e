/*
 * Casts the value to String and shows it through the activity under an "Error" title, returning
 * Unit.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.ui.main.MainActivity

// Show error message
class ErrorMessageShower(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(message: Any?): Any {
        activity.showMessage(message as String, "Error")
        return Unit
    }
}
