/*
 * Collects the view model's tags flow. Each time, it shows the tag at the selected index in the
 * amount view and stores the tags as the activity's options. Null or empty tags show "0" and clear
 * the options.
 */
package app.wallet.handler

import com.zalraro.sub_for_sub.ui.wallet.WalletActivity
import kotlinx.coroutines.flow.collectLatest

class CampaignTagsCollector(private val activity: WalletActivity) {

    suspend fun collectTags() {
        activity.viewModel().tagsFlow.collectLatest { tags ->
            handleTags(tags)
        }
    }

    private fun handleTags(tags: Array<String?>?) {
        if (!tags.isNullOrEmpty()) {
            // selectedIndex must lie within tags, or an index exception is thrown.
            activity.binding.amountView.text = tags[activity.selectedIndex]
            activity.options = tags
        } else {
            activity.binding.amountView.text = "0"
            activity.options = null
        }
    }
}
