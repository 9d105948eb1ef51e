/*
 * Declares the shared base for the app's dialog fragments. It holds nullable callback slots that
 * callers assign before showing a dialog, the callback interfaces those slots take, and a delayed
 * notice when the dialog is dismissed.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import androidx.fragment.app.DialogFragment
import okhttp3.MultipartBody

open class BaseDialogFragment : DialogFragment() {
    @JvmField var listener: ButtonListener? = null

    @JvmField var actionListener: ActionListener? = null
    var dismissCallback: DismissListener? = null

    var selectionListener: SelectionListener? = null

    var resultListener: ResultListener? = null

    var pickerListener: PickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posts to the current thread's looper. dismissCallback is read 500 ms after the dialog
        // closes, so a callback cleared within that window is never called.
        Handler().postDelayed({
            dismissCallback?.onDismiss()
        }, 500)
    }

    interface SelectionListener {
        fun onSelect(body: MultipartBody)
    }

    interface DismissListener {
        fun onDismiss()
    }

    interface ResultListener {
        fun onResult(body: MultipartBody)
    }

    interface PickerListener {
        fun onValuePicked(value: String, position: Int)
        fun onPurchaseClicked()
    }

    interface ActionListener {
        fun onPositive(dialog: UpdateDialog)
        fun onNegative(dialog: UpdateDialog)
    }

    interface ButtonListener {
        fun onNegative(errorDialogFragment: ErrorDialogFragment)
        fun onPositive(errorDialogFragment: ErrorDialogFragment)
    }

    companion object {
        const val defaultInt = 0
    }
}
