/*
 * Acts on a purchase after the server returns the updated user: it shows the new coin balance,
 * stores the user, passes the purchase to the billing service and closes the dialog. The first
 * product id then picks the path: subscriptions set the upgrade flag and recalculate campaign
 * data, and any other product flags user info for refresh.
 */
package app.create

import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.create.CreateActivity
import prefs.PrefsUtils
import java.util.Locale

class PurchaseResultHandler(private val activity: CreateActivity) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // A non-Pair argument throws ClassCastException here; the element types are only checked
        // when first and second are used.
        val pair = arg as Pair<User, Purchase>
        val mActivity = activity
        // Uses grouping separators for the device locale, so 12345 shows as 12,345 in English.
        mActivity.binding.textUserCoins.text = String.format(Locale.getDefault(), "%,d", pair.first.billingProfile.coins)
        mActivity.user = pair.first

        val purchase = pair.second
        try {
            mActivity.billingService.processPurchase(purchase)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mActivity.dialogFragment?.dismiss()

        when (purchase.products[0]) {
            // subscription products
            "com.zalraro.sub_for_sub.subscribe01",
            "com.zalraro.sub_for_sub.monthly_pack",
            "com.zalraro.sub_for_sub.yearly_pack",
            "com.zalraro.sub_for_sub.weekly_pack" -> {
                val msg = mActivity.getString(R.string.msg_purchased_subscription)
                mActivity.showMessage(msg, "Success")

                PrefsUtils.putBoolean(mActivity.prefs.prefs, "_save_new_vip_upgrade_", true)

                mActivity.prefs.setCheckSubscription(true)

                mActivity.viewModel.calcCampaignDataById("view")
            }
            else -> {
                // done with purchase, flag the user info for an update
                PrefsUtils.putBoolean(mActivity.prefs.prefs, "_save_update_user_info_", true)

                val msg = mActivity.getString(R.string.desc_purchase_success)
                mActivity.showMessage(msg, "Success")
            }
        }
        return Unit
    }
}
