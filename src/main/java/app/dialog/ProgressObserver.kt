/*
 * Shows the fragment's progress bar when given true and hides it for false or null; usable as a
 * function-typed observer.
 */
package app.dialog

import app.util3.makeInvisible
import app.util3.makeVisible

class ProgressObserver(private val fragment: PremiumFragment) : (Boolean?) -> Unit {

    override operator fun invoke(arg: Boolean?) {
        if (arg == true) {
            fragment.binding.progressBar.makeVisible()
        } else {
            fragment.binding.progressBar.makeInvisible()
        }
    }
}
