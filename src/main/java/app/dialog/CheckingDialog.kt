package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import com.zalraro.sub_for_sub.R

/**
 * Shows the given title and description in a FadeDialog. dialog_checking must contain text_title
 * and text_description.
 * Both are kept in the arguments, so a dialog the framework recreates shows them again.
 */
class CheckingDialog() :
    BaseDialogFragment() {
    constructor(title: String, description: String) : this() {
        arguments = Bundle().apply { putString("_title_", title); putString("_description_", description) }
    }
    private val title get() = requireArguments().getString("_title_")
    private val description get() = requireArguments().getString("_description_")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = FadeDialog(requireContext(), R.layout.dialog_checking)
        var titleView = dialog.findViewById<TextView>(R.id.text_title)
        var descriptionView = dialog.findViewById<TextView>(R.id.text_description)
        titleView.text = this.title
        descriptionView.text = this.description
        return dialog
    }

    companion object {
        const val TAG = "Checking Dialog"

        /** The plain loading dialog the free-coin screen shows while a state loads. */
        fun newInstance() = CheckingDialog("Loading", "Please wait.")
    }
}
