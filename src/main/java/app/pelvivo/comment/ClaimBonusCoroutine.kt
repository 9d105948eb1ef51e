package app.pelvivo.comment

import app.boost2.ClaimedBonusData
import app.ui.flow.ViewState
import app.resource.Resource
import com.zalraro.sub_for_sub.ui.earn_coin.comment.CommentViewModel

suspend fun CommentViewModel.claimBonus(resource: Resource) {
    // A null payload sends nothing, but a non-null payload of another type throws
    // ClassCastException.
    val claimResponse = resource.data as ClaimedBonusData?
    if (claimResponse != null) {
        commentsChannel.send(ViewState.ContentState(claimResponse))
    }
}
