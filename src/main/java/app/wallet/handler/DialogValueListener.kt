/*
 * Records a value picked in a dialog: its position becomes the activity's selected index and its
 * text becomes the amount shown. Purchase clicks do nothing.
 */
package app.wallet.handler

import app.dialog.BaseDialogFragment.PickerListener
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class DialogValueListener(private val activity: WalletActivity) : PickerListener {

    override fun onPurchaseClicked() {}

    override fun onValuePicked(value: String, position: Int) {
        activity.selectedIndex = position
        activity.binding.amountView.text = value
    }
}
