/*
 * Collects the hot-apps state for the fragment: errors show an error snackbar and empty states do
 * nothing. Content either hides the hot apps card when the list is empty, or shows the card and
 * fills the cross-promotion adapter.
 */
package app.promo

import android.view.View
import app.boost2.SnackBarData
import app.enums.MessageType
import app.ui.flow.ViewState
import app.util3.collectFlow
import kotlinx.coroutines.CoroutineScope

class HotAppsFlowCollector(private val fragment: FreeCoinFragment) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        collectFlow(fragment.freeCoinViewModel.hotApps) {
            when (it) {
                is ViewState.EmptyState -> {}
                is ViewState.ErrorState -> {
                    fragment.mainViewModel.showSnackBar(
                        SnackBarData(
                            it.message,
                            MessageType.ERROR
                        )
                    )
                }

                is ViewState.ContentState -> {
                    val value = it.value ?: return@collectFlow
                    try {
                        if (value.isEmpty()) {
                            // INVISIBLE keeps the card's layout space, unlike GONE.
                            fragment.binding.cardHotApps.visibility = View.INVISIBLE
                        } else {
                            fragment.binding.cardHotApps.visibility = View.VISIBLE
                            // Assigning items does not notify the adapter, so the next line
                            // redraws all rows.
                            fragment.crossPromotionAdapter.items = value
                            fragment.crossPromotionAdapter.notifyDataSetChanged()
                        }
                        // Runs for both empty and non-empty lists.
                        fragment.applicationId = ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
