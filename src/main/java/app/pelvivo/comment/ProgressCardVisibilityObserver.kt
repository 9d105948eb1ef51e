/*
 * Drives the fragment's progress bar: visible for true, invisible for false or null.
 */
package app.pelvivo.comment

import app.util3.makeInvisible
import app.util3.makeVisible

class ProgressCardVisibilityObserver(private val fragment: CommentFragment): (Boolean?) -> Unit{
    override fun invoke(show: Boolean?) {
        fragment.binding!!.progressBar.let { (if (show == true) it.makeVisible() else it.makeInvisible()) }
    }
}
