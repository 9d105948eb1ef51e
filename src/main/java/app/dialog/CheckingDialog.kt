package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.zalraro.sub_for_sub.R

/**
 * Shows the given title and description in a FadeDialog. dialog_checking must contain text_title
 * and text_description.
 */
class CheckingDialog(private val title: String, private val description: String) :
    BaseDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = FadeDialog(requireContext(), R.layout.dialog_checking)
        var title = dialog.findViewById<TextView>(R.id.text_title)
        var description = dialog.findViewById<TextView>(R.id.text_description)
        title.text = this.title
        description.text = this.description
        return dialog
    }

    companion object {
        const val TAG = "Checking Dialog"

        /** The plain loading dialog the free-coin screen shows while a state loads. */
        fun newInstance() = CheckingDialog("Loading", "Please wait.")
    }
}
