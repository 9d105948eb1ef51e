/*
 * Shows a Material alert with an optional title and message and a single OK button whose clicks go
 * to a ChoiceClickListener bound to this fragment; building it throws if no activity is attached.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalraro.sub_for_sub.R

class ConfirmDialogFragment(
    private val title: String? = null,
    private val message: String? = null
) : BaseDialogFragment() {
    companion object {
        const val DEFAULT_COUNT = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { it ->
            MaterialAlertDialogBuilder(it, R.style.CustomMaterialAlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), ChoiceClickListener(this))
                .create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
