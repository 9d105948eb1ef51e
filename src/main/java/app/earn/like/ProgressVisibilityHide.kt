/*
 * Shows the progress bar only when the value is true; false and null make it invisible, keeping
 * its layout space.
 */
package app.earn.like

import app.util3.makeInvisible
import app.util3.makeVisible

class ProgressVisibilityHide(private val fragment: PelviVoFragment2) : (Boolean?) -> Unit {

    override fun invoke(isLoading: Boolean?) {
        if (isLoading == true) {
            fragment.binding.progressBar.makeVisible()
        } else {
            fragment.binding.progressBar.makeInvisible()
        }
    }
}
