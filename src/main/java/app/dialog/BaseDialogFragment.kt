package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import androidx.fragment.app.DialogFragment
import okhttp3.MultipartBody

/**
 * Listeners are plain fields and are not saved. After recreation they are null, and the calls are
 * skipped.
 */
open class BaseDialogFragment : DialogFragment() {
    @JvmField var listener: ShowHideListener? = null

    @JvmField var actionListener: ActionListener? = null
    var dismissCallback: DismissListener? = null

    var selectionListener: SelectionListener? = null

    var resultListener: ResultListener? = null

    var languageListener: LanguageListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback runs 500 ms after dismissal. It is read only then, so clearing it before
        // that prevents the call.
        Handler().postDelayed({
            dismissCallback?.onDismiss()
        }, 500)
    }

    interface SelectionListener {
        fun onSelect(purchaseInfo: MultipartBody)
    }

    interface DismissListener {
        fun onDismiss()
    }

    interface ResultListener {
        fun onResult(purchaseInfo: MultipartBody)
    }

    interface LanguageListener {
        fun onLanguageSelected(language: String, position: Int)
        fun onDismissed()
    }

    interface ActionListener {
        fun onPositive(dialog: UpdateDialog)
        fun onNegative(dialog: UpdateDialog)
    }

    interface ShowHideListener {
        fun onShow(errorDialogFragment: ErrorDialogFragment)
        fun onHide(errorDialogFragment: ErrorDialogFragment)
    }

    companion object {
        const val defaultInt = 0
    }
}
