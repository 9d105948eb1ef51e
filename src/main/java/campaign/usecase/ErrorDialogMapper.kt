/*
 * Builds the title, message and image shown for a failed campaign fetch from the error entity and
 * the campaign type. Network errors get the network strings, LimitReached picks strings by the
 * type's ordinal, and every other error falls back to the no-campaign strings. All variants use
 * the same icon, and the final CampaignErrorData flag is false only for the three limit cases.
 */
package campaign.usecase

import android.content.Context
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import app.boost2.CampaignErrorData
import types.LikeType

class ErrorDialogMapper(
        val context: Context
) {
    fun toErrorDialog(entity: ErrorEntity, type: LikeType): CampaignErrorData {
        return if (entity == ErrorEntity.Network) {
            val title = context.getString(R.string.title_network_error)
            val message = context.getString(R.string.msg_network_error)
            val image = context.getDrawable(R.drawable.icon_campaign)
            CampaignErrorData(title, message, image, true)
        } else if (entity == ErrorEntity.LimitReached) {
            // Ordinals 1 to 3 select the like_limit, subs_limit and comment_limit resources, so
            // this branch depends on the declaration order of LikeType, and reordering its
            // constants changes which message appears.
            when (type.ordinal) {
                1 -> {
                    val title = context.getString(R.string.title_like_limit_cross)
                    val message = context.getString(R.string.msg_like_limit_cross)
                    val image = context.getDrawable(R.drawable.icon_campaign)
                    CampaignErrorData(title, message, image, false)
                }
                2 -> {
                    val title = context.getString(R.string.title_subs_limit_cross)
                    val message = context.getString(R.string.msg_subs_limit_cross)
                    val image = context.getDrawable(R.drawable.icon_campaign)
                    CampaignErrorData(title, message, image, false)
                }
                3 -> {
                    val title = context.getString(R.string.title_comment_limit_cross)
                    val message = context.getString(R.string.msg_comment_limit_cross)
                    val image = context.getDrawable(R.drawable.icon_campaign)
                    CampaignErrorData(title, message, image, false)
                }
                // Under a limit error, ordinal 0 is shown as a no-campaign case with
                // msg_no_campaign_data, the same result the fallback branch below gives for that
                // ordinal.
                0 -> {
                    val title = context.getString(R.string.title_no_campaign)
                    val message = context.getString(R.string.msg_no_campaign_data)
                    val image = context.getDrawable(R.drawable.icon_campaign)
                    CampaignErrorData(title, message, image, true)
                }
                else -> {
                    val title = context.getString(R.string.title_no_campaign)
                    val message = context.getString(R.string.msg_no_campaign)
                    val image = context.getDrawable(R.drawable.icon_campaign)
                    CampaignErrorData(title, message, image, true)
                }
            }
        } else {
            val title = context.getString(R.string.title_no_campaign)
            // The message depends only on the ordinal: 0 to 3 get msg_no_campaign_data and higher
            // ordinals get msg_no_campaign, matching the else branch of the limit case.
            val message = if (type.ordinal in 0..3) {
                context.getString(R.string.msg_no_campaign_data)
            } else {
                context.getString(R.string.msg_no_campaign)
            }
            val image = context.getDrawable(R.drawable.icon_campaign)
            CampaignErrorData(title, message, image, true)
        }
    }
}
