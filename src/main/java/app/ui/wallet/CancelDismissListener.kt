/*
 * Result listener for an InviteSuccessDialog: passes the MultipartBody to the sheet's listener, if
 * set, then dismisses the dialog.
 */
package app.ui.wallet

import okhttp3.MultipartBody
import app.dialog.BaseDialogFragment
import app.dialog.InviteSuccessDialog

class CancelDismissListener(val owner: TransactionSheet,
    val dialog: InviteSuccessDialog): BaseDialogFragment.ResultListener {

    override fun onResult(info: MultipartBody) {
        owner.listener?.onResult(info)
        // Forwarding comes first, so a failed dismiss, printed and swallowed, cannot stop the
        // result.
        try { dialog.dismiss() } catch (e: Exception) { e.printStackTrace() }
    }

}
