/*
 * Forwards a claimed-bonus result to the like screen: only a Success with non-null data is sent on
 * actionChannel as ContentState, and anything else is dropped.
 */
package app.earn.like

import com.zalraro.sub_for_sub.ui.earn_coin.like.LikeViewModel
import app.boost2.ClaimedBonusData
import app.resource.Resource
import app.ui.flow.ViewState

suspend fun LikeClaimBonusCoroutine(likeViewModel: LikeViewModel, result: Resource<ClaimedBonusData>) {
    val data = (result as? Resource.Success)?.data
    if (data != null) {
        likeViewModel.actionChannel.send(ViewState.ContentState(data))
    }
}
