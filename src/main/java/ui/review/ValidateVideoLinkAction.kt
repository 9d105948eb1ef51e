/*
 * Forwards a video-response view state to the review view model by calling send on its videoState.
 */
package ui.review

import com.zalraro.sub_for_sub.ui.dialogs.review_video.ReviewVideoViewModel
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.data.model.VideoResponse

class ValidateVideoLinkAction(
    private val viewModel: ReviewVideoViewModel
) {

    suspend operator fun invoke(
        state: ViewState<VideoResponse>
    ) {
        with(viewModel) {
            videoState.send(state)
        }
    }

}
