/*
 * Forwards the given video-link view state into the view model's video channel.
 */
package app.wallet.handler

import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.data.model.VideoResponse
import com.zalraro.sub_for_sub.ui.wallet.WalletViewModel

suspend fun WalletViewModel.validateVideoLinkCoroutine(input: ViewState<VideoResponse>){
    videoChannel.send(input)
}
