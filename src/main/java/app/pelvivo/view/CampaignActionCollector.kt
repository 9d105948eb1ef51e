package app.pelvivo.view

import app.resource.Resource
import app.util.NavigationHelper
import app.util3.collectFlow
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment

// Collects the campaign action result: rewards the coins on success and
// returns to the main screen unless AutoPlay is enabled; on error shows
// an error and returns to the main screen.

class CampaignActionCollector(private val fragment : ViewFragment) {

    internal suspend fun invoke(){
        // Loading results are ignored. The screen is left on error, and on success only when
        // AutoPlay is off.
        fragment.viewModel.campaignActionFlow.collectFlow {
         when(it){
                            is Resource.Error<*> -> {
                                fragment.showUnexpectedError()
                                NavigationHelper.openMain(fragment.hasHiltContext())
                            }
                            is Resource.Loading<*> -> {}
                            is Resource.Success<*> -> {
                                // The cast throws if the success data is null or not a
                                // CampaignActionResponse.
                                fragment.onCoinsRewarded(it.data as CampaignActionResponse)
                                if(!fragment.sharedPref.isAutoPlayEnabled()) NavigationHelper.openMain(fragment.hasHiltContext())
                            }
                        }

        }
    

}
}
