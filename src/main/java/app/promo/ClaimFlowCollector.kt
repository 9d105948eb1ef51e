/*
 * Collects the view model's claimed-bonus state for the fragment: errors become error snackbars
 * and empty states are ignored. Content hands the claimed value to the main view model, clears the
 * application id in memory and in shared preferences, then refreshes the free-coin data.
 */
package app.promo

import app.boost2.SnackBarData
import app.enums.MessageType
import app.ui.flow.ViewState
import app.util3.collectFlow
import kotlinx.coroutines.CoroutineScope

class ClaimFlowCollector(private val fragment: FreeCoinFragment) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        collectFlow(fragment.freeCoinViewModel.claimed) {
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
                    // A null value ends this emission without claiming or refreshing.
                    val value = it.value ?: return@collectFlow
                    fragment.mainViewModel.onBonusClaimed(value)
                    fragment.applicationId = ""
                    // Forget the stored application id once its bonus is claimed
                    fragment.defaultSharedPref.sharedPreferences.edit().putString("_application_id_", "").apply()
                    fragment.freeCoinViewModel.refresh()
                }
            }
        }
    }
}
