/*
 * Stateless click router: the type fixed at construction picks, on every click, between a login
 * prompt with no purchase attached and a fresh fetch of the campaign list.
 */
package campaign

import android.view.View
import app.boost2.LoginData
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment
import purchase.PurchaseType

/**
 * The empty state's buttons of CampaignFragment: type 0 asks the main screen for the login dialog,
 * any other type reloads the list.
 */
class ClickListener(private val fragment: CampaignFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        if (type == 0) {
            // PurchaseType.NONE: this login is not tied to any purchase.
            fragment.mainViewModel.showLoginDialog(LoginData(type = PurchaseType.NONE))
        } else {
            fragment.campaignViewModel.fetchCampaignList()
        }
    }
}
