/*
 * Stores each emitted user on the fragment for its later use.
 */
package campaign

import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment

    /** Stores the emitted user on the fragment. */
    class UserUpdateLambda(
        private val fragment: CampaignFragment
    ) :
        (Any?) -> Unit {

        override fun invoke(value: Any?): Unit {
            // The cast throws when the value is null or not a User.
            val user = value as User
            fragment.user = user
            return Unit
        }
    }
