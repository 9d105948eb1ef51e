/*
 * Collects the view model's error state and, for each non-null error, switches the campaign screen
 * into an error view. It stops refreshing, hides the list, progress bar and empty state, maps the
 * error to a title, description, image and refresh flag, and then shows the empty-state container
 * filled with that data.
 */
package campaign

import app.util.ImageLoader
import app.util3.collectFlow
import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment
import types.LikeType

suspend fun CampaignFragment.errorStateCollector() {
    campaignViewModel.errorState.collectFlow { error ->
        error ?: return@collectFlow

        // hide your lists & progress
        binding.swipeRefresh.isRefreshing = false
        binding.emptyState.rootLayout.makeGone()
        binding.recyclerView.makeGone()
        binding.progressBar.makeGone()

        // map the error into display data
        val errorData = campaignViewModel.errorDialogMapper.toErrorDialog(error, LikeType.NONE)

        // show the empty-state container
        binding.emptyState.rootLayout.makeVisible()

        binding.emptyState.titleText.text       = errorData.title
        binding.emptyState.descriptionText.text = errorData.description

        // load the error image
        context?.let { ctx ->
            ImageLoader.load(
                binding.emptyState.imageNoCampaign,
                ctx,
                errorData.image
            )
        }

        // only show Refresh button when allowed
        if (errorData.showRefreshButton) {
            binding.emptyState.btnRefresh.makeVisible()
        } else {
            binding.emptyState.btnRefresh.makeGone()
        }
    }
}
