/*
 * Forwards the given video view state unchanged to videoChannel through its send call.
 */
package app.link.coroutines

import com.zalraro.sub_for_sub.ui.link.LinkViewModel
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.data.model.VideoResponse

suspend fun LinkViewModel.validateVideoLinkCoroutine(viewState: ViewState<VideoResponse>) {
    videoChannel.send(
        viewState
    )
}
