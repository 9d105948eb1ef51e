/*
 * When the dialog at index is dismissed, shows the next dialog in the queue, and clears the whole
 * queue if showing throws IllegalStateException.
 */
package app.dialog

class DialogChainListener(private val chain: DialogQueue, private val index: Int) :
    BaseDialogFragment.DismissListener {
    override fun onDismiss() {
        try {
            chain.dialogs.get(index + 1).show(chain.fragmentManager, "chained dialog ${index + 1}")
        } catch (ignored: IllegalStateException) {
            chain.dialogs.clear()
        }
    }
}
