/*
 * Collects the link screen's video state flow while invoke is suspended, and drives the progress
 * bar and navigation from each state. An empty state shows the bar, content hides it and opens the
 * next screen, and an error hides it and shows the message.
 */
package app.link.coroutines

import android.view.View
import app.ui.flow.ViewState
import app.util.openCreate
import app.util.openWallet
import app.util3.collectFlow
import com.zalraro.sub_for_sub.data.model.VideoResponse
import com.zalraro.sub_for_sub.ui.link.LinkActivity
import com.google.gson.Gson

class VideoStateCollector(private val activity: LinkActivity) {
    suspend operator fun invoke() {
        // A new handler bound to this activity is created on each invoke.
        activity.apply { viewModel().videoState.collectFlow(VideoStateHandler(this)::emit) }
    }

    class VideoStateHandler(private val activity: LinkActivity) {
        suspend fun emit(state: ViewState<*>) {
            when (state) {
                is ViewState.EmptyState -> {
                    // The empty state shows the progress bar until content or an error arrives.
                    activity.binding.progressBar.visibility = View.VISIBLE
                }
                is ViewState.ContentState<*> -> {
                    // A null video returns early, leaving the progress bar visible and opening
                    // nothing.
                    val data = state.value as VideoResponse? ?: return
                    activity.binding.progressBar.visibility = View.INVISIBLE
                    // The wallet of the tapped card's kind, or the create screen, receives the
                    // response serialized as JSON.
                    val json = Gson().toJson(data)
                    // A non-null walletTag is passed to openWallet along with the JSON; with
                    // walletTag null, openCreate receives the JSON instead.
                    activity.walletTag?.let { openWallet(activity, json, it) } ?: openCreate(activity, json)
                }
                is ViewState.ErrorState -> {
                    activity.binding.progressBar.visibility = View.INVISIBLE
                    // The message is shown with the "error" tag.
                    activity.showMessage(state.message, "error")
                }
            }
        }
    }
}
