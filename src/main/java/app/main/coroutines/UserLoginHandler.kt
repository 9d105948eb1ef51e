/*
 * Runs when a login result arrives. A non-null User is stored on the activity and its UI is
 * refreshed. Claimable transactions then start being collected in the view model scope, and any
 * action that was waiting for login is resumed. The pending LoginData picks that action by its
 * PurchaseType, such as re-selecting a SKU, launching a premium purchase, or opening a review
 * dialog, the coin store or LinkActivity. The pending data is cleared afterwards so the action
 * runs once. A null user leaves everything unchanged.
 */
package app.main.coroutines

import android.text.TextUtils
import app.usecase.billing.claimTransaction
import com.android.billingclient.api.BillingFlowParams
import androidx.lifecycle.viewModelScope
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.link.LinkActivity
import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import types.MessageType
import purchase.PurchaseType
import app.boost2.SnackBarData
import ui.review.ReviewVideoDialog
import app.util.openActivity

// Handle user login
class UserLoginHandler(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val user = value as User?
        if (user != null) {
            user.billingProfile.coins.toString()
            activity.currentUser = user
            activity.updateUserUi(user) // Update UI

            // Collect the repository flow in the view model scope
            val viewModel = activity.viewModel
            // The collection is launched in viewModelScope and lasts until the view model is
            // cleared. Each value the use case emits goes to publishTransactions, and every login
            // starts another collector alongside any earlier one.
            flow { viewModel.claimableTransactionUseCase.claimTransaction(this) }
                .onEach { publishTransactions(viewModel, it) }
                .launchIn(viewModel.viewModelScope)

            // The pending data is cleared after its branch runs, including types that fall to the
            // empty else, as long as no branch throws first.
            if (activity.pendingLoginData != null) {
                val loginData = activity.pendingLoginData!!
                // Resume the action that required the login
                when (loginData.type) {
                    // Both the product and its details are required. If either is null, nothing is
                    // selected, but the pending data is still cleared.
                    PurchaseType.PRODUCT_PURCHASE -> {
                        val product = loginData.product
                        val productDetails = loginData.productDetails
                        if (product != null && productDetails != null) {
                            activity.viewModel.selectSku(
                                SKUDataContainer(product, productDetails)
                            )
                        }
                    }
                    // EARN_COIN and INVITE both refresh the campaign, and only INVITE also shows a
                    // success snackbar.
                    PurchaseType.EARN_COIN -> {
                        activity.viewModel.updateCampaign()
                    }
                    // Builds offers with the same rules as ProductPurchaseLauncher, using the
                    // first subscription offer and requiring a non-empty token, but from the login
                    // data's details.
                    PurchaseType.PREMIUM_PACK_PURCHASE -> {
                        val productDetails = loginData.productDetails
                        if (productDetails != null) {
                            // Get offers for the purchase
                            var offers: List<BillingFlowParams.ProductDetailsParams>? = null

                            if (productDetails.productType == "subs") {
                                val offerDetails = productDetails.subscriptionOfferDetails
                                if (offerDetails != null) {
                                    val offerDetail = offerDetails[0]
                                    if (offerDetail != null) {
                                        val offerBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                                        offerBuilder.setProductDetails(productDetails)
                                        val offerToken = offerDetail.offerToken
                                        if (TextUtils.isEmpty(offerToken)) {
                                            // This throw leaves invoke before the reset below, so
                                            // pendingLoginData stays set on this path.
                                            throw IllegalArgumentException("offerToken can not be empty")
                                        }
                                        offerBuilder.setOfferToken(offerToken)
                                        offers = listOf(offerBuilder.build())
                                    }
                                }
                            } else {
                                val offerBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                                offerBuilder.setProductDetails(productDetails)
                                offers = listOf(offerBuilder.build())
                            }

                            MainActivity.launchPurchaseFlow(activity, offers)
                        }
                    }
                    PurchaseType.REVIEW -> {
                        val videoReviewDialog = ReviewVideoDialog()
                        // The dialog reports its outcome through a ReviewResultListener bound to
                        // this activity.
                        videoReviewDialog.resultListener = ReviewResultListener(activity)
                        videoReviewDialog.show(activity.supportFragmentManager, "Review Video Dialog")
                    }
                    PurchaseType.COINS -> {
                        activity.openCoinStore()
                    }
                    PurchaseType.CREATE_CAMPAIGN -> {
                        openActivity(activity,LinkActivity::class.java)
                    }
                    PurchaseType.INVITE -> {
                        activity.viewModel.updateCampaign()
                        activity.viewModel.showSnackBar(SnackBarData("Login Successful", MessageType.SUCCESS))
                    }
                    else -> {}
                }
                // Reset the pending action after handling
                activity.pendingLoginData = null
            }
        }
        return Unit
    }
}
