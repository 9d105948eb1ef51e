/*
 * Maps a Boolean loading flag to the progress bar. True shows it; false makes it INVISIBLE, so it
 * keeps its layout space.
 */
package app.link.coroutines

import android.view.View
import com.zalraro.sub_for_sub.ui.link.LinkActivity

class ProgressVisibilityCallback(private val activity: LinkActivity)
    : (Any?) -> Any?
{
    override fun invoke(value: Any?): Any? {
        val isLoading = value as Boolean
        if (isLoading) {
            activity.binding.progressBar.visibility = View.VISIBLE
        } else {
            activity.binding.progressBar.visibility = View.INVISIBLE
        }
        return Unit
    }
}
