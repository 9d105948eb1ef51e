package campaign

import app.util3.makeInvisible
import app.util3.makeVisible
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment

    /** Shows the progress bar when the flag is true and hides it otherwise. */
    class ProgressBarVisibilityLambda(
        private val fragment: CampaignFragment
    ) :
        (Any?) -> Unit {

        override fun invoke(value: Any?): Unit {
            // A null flag is treated like false, so the bar is hidden rather than left in its last
            // state.
            if (value as Boolean? == true) {
                fragment.binding.progressBar.makeVisible()
            } else {
                fragment.binding.progressBar.makeInvisible()
            }
            return Unit
        }
    }
