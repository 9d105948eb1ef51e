/*
 * Builds an update prompt with Update and Exit buttons. Each button hands its click to a callback
 * listener, with code 0 for Update and code 1 for Exit. The title and message come from string
 * resources. Building the prompt needs an attached activity; without one, onCreateDialog throws
 * IllegalStateException and no dialog is returned.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalraro.sub_for_sub.R

class UpdateDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = activity?.let {
            val builder = MaterialAlertDialogBuilder(it, DEFAULT_THEME)
            builder.setTitle(getString(R.string.title_app_update))
                .setMessage(getString(R.string.msg_app_update))
                .setCancelable(false)
            builder.setPositiveButton(
                getString(R.string.label_update),
                DialogCallbackListener(this, 0)
            )
            builder.setNegativeButton(
                getString(R.string.label_exit),
                DialogCallbackListener(this, 1)
            )

            builder.create()
        }

        return dialog ?: throw IllegalStateException("Activity cannot be null")
    }

    private companion object {
        const val DEFAULT_THEME = 0
    }
}
