package app.dialog

/**
 * Both callbacks just dismiss, so either choice closes the alert.
 */
internal class AlertListener : BaseDialogFragment.ShowHideListener {

    override fun onShow(dialog: ErrorDialogFragment) {
        dialog.dismiss()
    }

    override fun onHide(dialog: ErrorDialogFragment) {
        dialog.dismiss()
    }
}
