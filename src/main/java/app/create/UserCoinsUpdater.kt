/*
 * Serves as a callback for the signed-in user. With a user, it stores the user on the activity,
 * shows the coin balance and carries out any pending purchase chosen by the activity's
 * purchaseType, then resets that type to NONE. With null, it hides the balance and shows the
 * sign-in image. A coin purchase compares the balance with the net total on screen, and a Google
 * purchase launches billing for the activity's productDetails.
 */
package app.create

import android.text.TextUtils
import app.util3.makeGone
import app.util3.makeVisible
import purchase.PurchaseType
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.create.CreateActivity
import java.util.Locale

class UserCoinsUpdater(val activity: CreateActivity) : (User?) -> Unit {
    override fun invoke(user: User?) {
        // list holds the product params built in the GOOGLE branch; it is assigned inside the
        // argument expression before being passed to the billing flow.
        var list: List<BillingFlowParams.ProductDetailsParams>? = null
        user
            ?.apply {
                activity.user = this
                // update the coins
                activity.binding.textUserCoins.text = String.format(Locale.getDefault(), "%,d", this.billingProfile.coins)
                activity.binding.textUserCoins.makeVisible()
                activity.binding.imgSignIn.makeGone()
                when (activity.purchaseType) {
                    PurchaseType.NONE -> {}
                    PurchaseType.FREE_TIER -> activity.handleFreeTier()
                    PurchaseType.COINS -> {
                        // The net total is parsed from its text, so it must hold a plain whole
                        // number; a missing balance counts as 0, e.g. 0 < 50 reports insufficient
                        // coins.
                        if ((activity.user?.billingProfile?.coins ?: 0) < activity.binding.textNetTotal.text.toString().toLong()) {
                            activity.showMessage(String.format(activity.getString(R.string.label_insufficient_coin), "coins"), "Error")
                            activity.onInsufficientCoins()
                        } else {
                            activity.createCampaignWithCoins()
                        }
                    }
                    PurchaseType.GOOGLE -> {
                        val pInfo = activity.productDetails
                        // Without productDetails nothing is launched.
                        pInfo?.let {
                            activity.billingService.launchBillingFlow(
                                activity,
                                activity.sessionManager().getGoogleAccountId() ?: "",
                                if (it.productType == BillingClient.ProductType.SUBS) {
                                    // subscriptions are bought through the first offer's token
                                    list = it.subscriptionOfferDetails?.get(0)?.let { offerDetails ->
                                        val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(it)
                                        // An empty token throws here, aborting the billing launch.
                                        val offerToken = offerDetails.offerToken
                                        if (TextUtils.isEmpty(offerToken)) {
                                            throw IllegalArgumentException("offerToken can not be empty")
                                        }
                                        listOf(
                                            builder
                                                .setOfferToken(offerToken)
                                                .build()
                                        )
                                    }
                                    // With no subscription offers, list stays null and the !!
                                    // after this branch throws.
                                    list
                                } else {
                                    // Non-subscription products need no offer token.
                                    val params = BillingFlowParams.ProductDetailsParams.newBuilder().run {
                                        setProductDetails(it)
                                        build()
                                    }
                                    list = listOf(params)
                                    list
                                }!!
                            )
                        }
                    }
                    else -> {}
                }
                //reset
                activity.purchaseType = PurchaseType.NONE
            } ?: run {
            activity.binding.textUserCoins.makeGone()
            activity.binding.imgSignIn.makeVisible()
        }
    }
}
