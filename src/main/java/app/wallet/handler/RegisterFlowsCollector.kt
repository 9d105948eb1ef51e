/*
 * Collects the view model's video flow and maps each state onto the screen. An empty state shows
 * the progress bar. Content hides the bar and shows the video. An error hides the bar and shows
 * the message. collectLatest cancels handling of an older state when a newer one arrives.
 */
package app.wallet.handler

import android.view.View
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.data.model.VideoResponse
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity
import kotlinx.coroutines.flow.collectLatest

class RegisterFlowsCollector(private val activity: WalletActivity) {

    suspend fun collectFlows() {
        activity.viewModel().videoFlow.collectLatest { state ->
            handleVideoState(state)
        }
    }

    private fun handleVideoState(state: ViewState<VideoResponse>) {
        when (state) {
            is ViewState.EmptyState -> {
                activity.binding.progressBar.visibility = View.VISIBLE
            }
            is ViewState.ContentState -> {
                // Content with a null value is ignored, leaving the progress bar as it was.
                state.value?.let { data ->
                    activity.binding.progressBar.visibility = View.INVISIBLE
                    activity.showVideo(data)
                }
            }
            is ViewState.ErrorState -> {
                activity.binding.progressBar.visibility = View.INVISIBLE
                val errorMsg = state.message
                WalletActivity.showMessage(activity, errorMsg, "error")
            }
        }
    }
}
