package app.domain.submitvideo

import android.content.Context
import data.remote.ProductService
import app.ui.flow.ErrorMessageMapper
import app.ui.flow.ViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SubmitVideoLinkUseCase(
    val context: Context,
    val billingRepo: ProductService,
    val errorMapper: ErrorMessageMapper
) {

    /**
     * Nothing runs until collection, and each collection calls submitReviewVideo again with the video
     * link.
     */
    suspend operator fun invoke(videoLink: String): Flow<ViewState<String>> = flow {
        submitVideoLinkCoroutine(this, videoLink)
    }
}
