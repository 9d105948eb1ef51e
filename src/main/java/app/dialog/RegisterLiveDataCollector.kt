/*
 * Collects the premium view model's list state and updates the premium screen to match. An empty
 * state shows the progress bar. A content state hides the no-content layout and the progress bar,
 * shows the list and passes the items to the adapter. Error states change nothing. collect is a
 * suspend function, so it must be called from a coroutine.
 */
package app.dialog

import app.ui.flow.ViewState
import app.util3.collectFlow
import app.util3.makeGone
import app.util3.makeInvisible
import app.util3.makeVisible

internal class RegisterLiveDataCollector(
    private val fragment: PremiumFragment,
) : Any() {

    suspend fun collect() {
        fragment.premiumViewModel.premiumListState.collectFlow { state ->
            when (state) {
                is ViewState.ErrorState -> {
                    // The error state leaves the views unchanged here.
                }

                is ViewState.EmptyState -> {
                    fragment.binding.progressBar.makeVisible()
                }

                is ViewState.ContentState -> {
                    // A content state whose value is null is skipped, which leaves the views as
                    // they were.
                    val premiumList = state.value as List<*>?
                    if (premiumList != null) {
                        fragment.apply {
                            binding.contentNoContent.rootLayout.makeGone()
                            binding.progressBar.makeInvisible()
                            binding.recyclerView.makeVisible()

                            premiumAdapter.update(premiumList)
                        }
                    }
                }
            }
        }
    }

}
