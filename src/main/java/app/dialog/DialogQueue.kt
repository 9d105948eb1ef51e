/*
 * Collects dialog fragments in insertion order alongside the fragment manager passed in; add
 * returns the queue so calls chain.
 */
package app.dialog

import androidx.fragment.app.FragmentManager

class DialogQueue(fragmentManager: FragmentManager) {
    val fragmentManager: FragmentManager
    val dialogs: ArrayList<BaseDialogFragment>

    init {
        dialogs = ArrayList()
        this.fragmentManager = fragmentManager
    }

    fun add(dialog: BaseDialogFragment): DialogQueue {
        dialogs.add(dialog)
        return this
    }

}
