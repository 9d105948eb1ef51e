/*
 * Function object usable wherever an (Any?) -> Unit is expected. Each call forwards one
 * unauthorized notice to MainViewModel.
 */
package campaign

import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment

/**
 * Passes an emitted event on to the main view model.
 */
class UnauthorizedStateLambda(
    private val fragment: CampaignFragment
) :
    (Any?) -> Unit {
    override fun invoke(value: Any?): Unit {
        // The cast only asserts a Unit event; any other payload throws.
        value as Unit
        fragment.mainViewModel.notifyUnauthorized()
        return Unit
    }
}
