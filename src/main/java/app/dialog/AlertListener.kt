/*
 * Dismisses the error dialog on either button and takes no other action.
 */
package app.dialog

internal class AlertListener : BaseDialogFragment.ButtonListener {

    override fun onNegative(dialog: ErrorDialogFragment) {
        dialog.dismiss()
    }

    override fun onPositive(dialog: ErrorDialogFragment) {
        dialog.dismiss()
    }
}
