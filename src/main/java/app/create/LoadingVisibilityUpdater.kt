/*
 * Serves as a Boolean callback that shows the progress indicator while loading and hides it
 * otherwise.
 */
package app.create

import android.view.View
import com.zalraro.sub_for_sub.ui.create.CreateActivity

class LoadingVisibilityUpdater(val activity: CreateActivity) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        if (isLoading) {
            activity.binding.progressLoading.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the indicator's space in the layout.
            activity.binding.progressLoading.visibility = View.INVISIBLE
        }
    }
}
