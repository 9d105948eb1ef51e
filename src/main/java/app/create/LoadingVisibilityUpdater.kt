package app.create

import android.view.View
import com.zalraro.sub_for_sub.ui.create.CreateActivity
import kotlin.jvm.internal.Lambda

class LoadingVisibilityUpdater(val activity: CreateActivity) : Lambda<Unit>(1), (Boolean) -> Unit {
    override fun invoke(actual: Boolean) {
        if (actual) {
            activity.binding.progressLoading.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the indicator's space in the layout, so nearby views do not shift.
            activity.binding.progressLoading.visibility = View.INVISIBLE
        }
    }
}
