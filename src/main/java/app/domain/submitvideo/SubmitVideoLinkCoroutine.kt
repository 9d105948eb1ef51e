/*
 * Submits the review video link through billingRepo and emits a content state with the localized
 * success label, or, on any exception, an error state carrying the text from the error mapper.
 */
package app.domain.submitvideo

import android.util.Log
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.R
import kotlinx.coroutines.flow.FlowCollector

suspend fun SubmitVideoLinkUseCase.submitVideoLinkCoroutine(collector: FlowCollector<ViewState<String>>, videoLink: String) {
    val useCase = this
    try {
        useCase.billingRepo.submitReviewVideo(videoLink)
        collector.emit(
            ViewState.ContentState(
                useCase.context.getString(R.string.label_video_link_submitted)
            )
        )
    } catch (t: Exception) {
        Log.d("SubmitVideoLinkUseCase", "invoke: " + t.localizedMessage)

        var errorMessage = useCase.errorMapper.toErrorMessage(t)

        // Only this exact mapped text is swapped for the localized already-submitted label; any
        // other message is emitted unchanged.
        if (errorMessage == "Incorrect Api Call Data Found or Already Responded For It.") {
            errorMessage = useCase.context.getString(R.string.label_already_submitted_video)
        }
        collector.emit(
            ViewState.ErrorState(
                errorMessage
            )
        )
    }
}
