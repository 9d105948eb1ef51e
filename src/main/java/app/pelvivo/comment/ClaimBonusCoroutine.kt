package app.pelvivo.comment

import app.boost2.ClaimedBonusData
import app.ui.flow.ViewState
import app.resource.Resource
import com.zalraro.sub_for_sub.ui.earn_coin.comment.CommentViewModel

suspend fun CommentViewModel.claimBonus(resource: Resource<ClaimedBonusData>) {
    // Only a success carries a payload; anything else sends nothing.
    val claimResponse = (resource as? Resource.Success)?.data
    if (claimResponse != null) {
        commentsChannel.send(ViewState.ContentState(claimResponse))
    }
}
