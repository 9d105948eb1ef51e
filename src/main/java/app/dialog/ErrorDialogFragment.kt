/*
 * Shows a non-cancelable Material error alert with an icon. Its title, message and two button
 * labels come from setDialogContent. They survive recreation because onSaveInstanceState writes
 * them to the bundle and onCreate reads them back before onCreateDialog builds the alert.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalraro.sub_for_sub.R

class ErrorDialogFragment : BaseDialogFragment() {

    /**
     * All four lateinit fields must be set before the dialog is built or its state is saved,
     * because reading an unset one throws UninitializedPropertyAccessException.
     */
    lateinit var title: String
    lateinit var message: String
    lateinit var positiveBtnText: String
    lateinit var negativeBtnText: String

    fun setDialogContent(title: String, message: String, positiveBtnText: String, negativeBtnText: String) {
        this.title = title
        this.message = message
        this.positiveBtnText = positiveBtnText
        this.negativeBtnText = negativeBtnText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // These keys match the ones written in onSaveInstanceState. A missing key gives the
            // text "null", since toString is called on a nullable String.
            title = savedInstanceState.getString("_title_").toString()
            message = savedInstanceState.getString("_message_").toString()
            positiveBtnText = savedInstanceState.getString("_positive_btn_").toString()
            negativeBtnText = savedInstanceState.getString("_negative_btn_").toString()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let { activity ->
            MaterialAlertDialogBuilder(activity, R.style.CustomMaterialAlertDialog).apply {
                setTitle(title)
                setIcon(this@ErrorDialogFragment.context?.let { mContext -> ContextCompat.getDrawable(mContext, R.drawable.ic_error_state) })
                setMessage(message)
                setCancelable(false)
                // Each button gets this fragment and an index: 0 for the positive button and 1 for
                // the negative one.
                setPositiveButton(positiveBtnText, ButtonClickListener(this@ErrorDialogFragment, 0))
                setNegativeButton(negativeBtnText, ButtonClickListener(this@ErrorDialogFragment, 1))
            }.create()
        } ?: throw IllegalStateException(getString(R.string.msg_activity_not_found))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("_title_", title)
        outState.putString("_message_", message)
        outState.putString("_positive_btn_", positiveBtnText)
        outState.putString("_negative_btn_", negativeBtnText)
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val defaultInt = 0
    }

}
