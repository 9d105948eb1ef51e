/*
 * Forwards each review video dialog result to the main view model as a snackbar.
 */
package app.promo

import app.boost2.SnackBarData
import ui.review.ReviewVideoDialog

class FragmentEventForwarder(private val fragment: FreeCoinFragment) : ReviewVideoDialog.ResultListener {

    override fun onResult(result: SnackBarData) {
        fragment.mainViewModel.showSnackBar(result)
    }
}
