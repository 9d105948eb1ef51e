/*
 * Runs until the collection by collectFlow ends, turning each viewResultFlow state into UI work;
 * Loading states do nothing, so the screen changes only on a final result.
 */
package app.pelvivo.view

import app.resource.Resource
import app.util.NavigationHelper
import app.util3.collectFlow
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment

// Collects the campaign result: binds the campaign on success, or shows
// the error and returns to the main screen.

class CampaignItemCollector(private val fragment : ViewFragment){
    
    internal suspend fun invoke() {
        fragment.viewModel.viewResultFlow.collectFlow {
                        when (it) {
                            is Resource.Error<*> -> {
                                // The error is shown before navigating, so it appears while the
                                // main screen opens.
                                fragment.showError(it.error)
                                NavigationHelper.openMain(fragment.hasHiltContext(), null)
                            }
                            is Resource.Loading<*> -> {}
                            is Resource.Success<*> -> {
                                // The unchecked cast throws ClassCastException if Success carries
                                // anything other than a CampaignItem.
                                fragment.bindCampaign(it.data as CampaignItem)
                            }
                        }
                    
        }
    }
}
