package com.zalraro.sub_for_sub.ui.dialogs.review_video

import androidx.lifecycle.ViewModel
import app.domain.submitvideo.SubmitVideoLinkUseCase
import app.domain.usecase.ValidateVideoLinkUseCase
import app.ui.flow.ViewState
import app.common.CoroutineUtils
import flow.asFlow
import com.zalraro.sub_for_sub.data.model.VideoResponse

class ReviewVideoViewModel(
    private val videoRepository: ValidateVideoLinkUseCase,
    private val reviewRepository: SubmitVideoLinkUseCase
) : ViewModel() {
    /**
     * Each channel stays private to this model; callers get only the flow view.
     */
    private val videoState = CoroutineUtils.createChannel<ViewState<VideoResponse>>()
    val videoFlow = videoState.asFlow()

    private val messageState = CoroutineUtils.createChannel<ViewState<String>>()
    val messageFlow = messageState.asFlow()

}
