/*
 * Does the same for a DailyBonusDialog's selection: the body goes to the sheet's listener, then
 * the dialog is dismissed, printing any failure.
 */
package app.ui.wallet

import okhttp3.MultipartBody
import app.dialog.BaseDialogFragment
import app.dialog.DailyBonusDialog

class ConfirmDismissListener(val owner: TransactionSheet,
    val dialog: DailyBonusDialog): BaseDialogFragment.SelectionListener {

    override fun onSelect(info: MultipartBody) {
        owner.listener?.onResult(info)
        try { dialog.dismiss() } catch (e: Exception) { e.printStackTrace() }
    }

}
