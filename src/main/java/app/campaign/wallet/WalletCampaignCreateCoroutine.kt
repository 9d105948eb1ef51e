/*
 * Builds a campaign purchase request and sends it through the repository, wrapped in a cold Flow.
 * The campaign type picks a reward formula from CampaignPricing and a currency code, and sets
 * which quantity fields carry the cost. Video and channel data from the VideoResponse go into
 * multipart form fields. The repository result is emitted once. Any non-cancellation exception is
 * emitted as a Failure instead of being thrown.
 */
package app.campaign.wallet

import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.Channel
import com.zalraro.sub_for_sub.data.model.Video
import com.zalraro.sub_for_sub.data.model.VideoResponse
import app.ui.flow.ApiResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MultipartBody

fun CampaignPricing.createWalletCampaign(
    type: String,
    cost: Int,
    quantity: Int,
    videoResponse: VideoResponse
): Flow<ApiResult<CampaignItem>> = flow {
    try {
        // All quantities start at zero, so only the fields that the chosen type sets are sent as
        // non-zero.
        var subscribeQty = 0
        var viewQty = 0
        var likeQty = 0
        var commentQty = 0
        // currency codes: 2 view, 3 subscribe, 4 like, 5 comment
        var currency = 2
        var reward = 0

        // An unknown type matches no branch, so it is sent with zero quantities, zero reward and
        // currency 2.
        when (type) {
            "like" -> {
                // Reward is the like cost minus the like revenue share, plus the view value
                // (quantity times unit price) minus the view revenue share, truncated by toInt.
                // With the defaults and quantity 100: 0.7 × 150 + 0.8 × 100 = 105 + 80 = 185.
                reward = ((100f - getLikeSystemRevenue()) / 100f * getLikeCost()
                        + (100f - getViewSystemRevenue()) / 100f * (quantity * getViewUnitPrice())).toInt()
                currency = 4
                // The cost argument, not quantity, fills the quantity fields; quantity only enters
                // the reward.
                viewQty = cost
                likeQty = cost
            }
            "view" -> {
                // With the defaults and quantity 100: 0.8 × 100 = 80.
                reward = ((100f - getViewSystemRevenue()) / 100f * (quantity * getViewUnitPrice())).toInt()
                currency = 2
                viewQty = cost
            }
            "comment" -> {
                // comments are charged with the subscription revenue rate
                reward = ((100f - getSubsSystemRevenue()) / 100f * getCommentCost()
                        + (100f - getViewSystemRevenue()) / 100f * (quantity * getViewUnitPrice())).toInt()
                currency = 5
                commentQty = cost
                viewQty = cost
            }
            "subscribe" -> {
                // With the defaults and quantity 100: 0.6 × 240 + 0.8 × 100 = 144 + 80 = 224.
                reward = ((100f - getSubsSystemRevenue()) / 100f * getSubscriptionCost()
                        + (100f - getViewSystemRevenue()) / 100f * (quantity * getViewUnitPrice())).toInt()
                currency = 3
                viewQty = cost
                subscribeQty = cost
            }
        }

        val video = Video(
            uid = videoResponse.videoId,
            title = videoResponse.videoTitle,
            thumbnailUrl = videoResponse.videoThumbnail,
        )
        val channel = Channel(
            uid = videoResponse.channelId,
            title = videoResponse.channelTitle,
            thumbnailUrl = videoResponse.channelThumbnail,
            description = videoResponse.channelDetails
        )
        // Nested video and channel values are flattened into dotted field names such as video.uid.
        val req = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("type", type)
            addFormDataPart("subscribes", subscribeQty.toString())
            addFormDataPart("views", viewQty.toString())
            addFormDataPart("likes", likeQty.toString())
            addFormDataPart("comments", commentQty.toString())
            // Every campaign is sent with a fixed view duration of 60.
            addFormDataPart("view_duration", "60")
            addFormDataPart("cost", cost.toString())
            addFormDataPart("reward", reward.toString())
            addFormDataPart("currency", currency.toString())

            addFormDataPart("video.uid", video.uid)
            addFormDataPart("video.title", video.title)
            addFormDataPart("video.thumbnail_url", video.thumbnailUrl)

            addFormDataPart("channel.uid", channel.uid)
            addFormDataPart("channel.title", channel.title)
            addFormDataPart("channel.thumbnail_url", channel.thumbnailUrl)
            addFormDataPart("channel.description", channel.description)
        }.build()
        // Runs inside the flow, so the request is only sent when a collector starts collecting.
        val result = campaignRepo.sendCampaignPurchaseInfo(req)
        emit(result)
    } catch (e: Exception) {
        // a failure is emitted for the collector to show; cancellation goes on up
        if (e is CancellationException) throw e
        emit(ApiResult.Failure(e, -1))
    }
}
