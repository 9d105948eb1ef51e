/*
 * Validates a video link and hands each emitted state to a ValidateVideoLinkAction built with this
 * view model. Results reach the dialog through two channels that it reads as flows.
 */
package com.zalraro.sub_for_sub.ui.dialogs.review_video

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.submitvideo.SubmitVideoLinkUseCase
import app.domain.usecase.ValidateVideoLinkUseCase
import app.ui.flow.ViewState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import com.zalraro.sub_for_sub.data.model.VideoResponse
import ui.review.ValidateVideoLinkAction

class ReviewVideoViewModel(
    private val validateVideoLinkUseCase: ValidateVideoLinkUseCase,
    val submitVideoLinkUseCase: SubmitVideoLinkUseCase
) : ViewModel() {
    /**
     * Callers collect the flow views; the dialog also sends the submit results into messageState.
     */
    val videoState = Channel<ViewState<VideoResponse>>()
    val videoFlow = videoState.receiveAsFlow()

    val messageState = Channel<ViewState<String>>()
    val messageFlow = messageState.receiveAsFlow()

    /** Validates the link; each state goes to videoFlow. */
    fun submitVideo(link: String) {
        // Collection runs in viewModelScope and is cancelled when the view model is cleared. Each
        // call starts its own collection.
        validateVideoLinkUseCase(link).onEach(ValidateVideoLinkAction(this)::invoke).launchIn(viewModelScope)
    }

}
