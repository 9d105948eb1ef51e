/*
 * Adapts the review dialog's callback to the main view model, reaching that model through the
 * activity it holds.
 */
package app.main.coroutines

import app.boost2.SnackBarData
import com.zalraro.sub_for_sub.ui.main.MainActivity
import ui.review.ReviewVideoDialog

class ReviewResultListener(private val activity: MainActivity) : ReviewVideoDialog.ResultListener {

    /**
     * Passes the result straight to the view model to show as a snackbar.
     */
    override fun onResult(data: SnackBarData) {
        activity.viewModel.showSnackBar(data)
    }
}
