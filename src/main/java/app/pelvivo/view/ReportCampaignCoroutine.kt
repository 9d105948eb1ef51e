package app.pelvivo.view

import app.resource.Resource
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewViewModel

class ReportCampaignCoroutine(private val fetchNext : Boolean,private val viewModel : ViewViewModel){
    

    /**
     * Refetches the campaign with false only when fetchNext was set.
     */
    internal suspend  fun invoke(it : Resource<*>) {
         if(fetchNext){
                viewModel.fetchCampaign(false)
          }
        }
}
