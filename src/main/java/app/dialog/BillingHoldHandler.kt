/*
 * Receives a user and, when that user's subscription is on account hold, shows the premium
 * screen's snack bar, selects its help text and makes the bar clickable. The click passes the
 * subscription info to a dispatching listener. A null user leaves the screen unchanged, and the
 * callback always returns Unit.
 */
package app.dialog

import android.view.View
import app.create.DispatchingClickListener
import com.zalraro.sub_for_sub.data.model.User
import kotlin.jvm.internal.Lambda

internal class BillingHoldHandler(
    private val fragment: PremiumFragment,
) : Lambda<Any>(ARITY),
    Function1<Any?, Any> {

    private companion object {
        const val ARITY: Int = 1
    }

    override fun invoke(p1: Any?): Any {
        // A non-null value that is not a User makes this cast throw.
        val user = p1 as User?

        user?.let {
            fragment.apply {
                val infoData = it.billingProfile.subscriptionInfo

                // Nothing here hides the bar, so a user who is not on hold leaves its current
                // visibility as it is.
                if (infoData.isAccountHold) {
                    binding.bodySnackBar.visibility = View.VISIBLE
                    binding.vipAccountHelpText.isSelected = true

                    binding.bodySnackBar.setOnClickListener(
                        DispatchingClickListener(
                            fragment,
                            infoData
                        )
                    )
                }
            }
        }

        return Unit
    }
}
