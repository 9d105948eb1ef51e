/*
 * Shows the progress bar only when given true. False and null both hide it through makeInvisible.
 */
package app.pelvivo.comment

import app.util3.makeInvisible
import app.util3.makeVisible

class ProgressBarVisibilityObserver(private val fragment: CommentFragment): (Boolean?) -> Unit{
    override fun invoke(show: Boolean?) {
        fragment.binding!!.progressBar.let { (if (show == true) it.makeVisible() else it.makeInvisible()) }
    }
}
