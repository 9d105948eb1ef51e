/*
 * A clickable text span on the premium screen. It opens an error-style dialog about removing a
 * subscription, with OK and Cancel buttons, and both buttons only close the dialog. The dialog is
 * shown through the premium fragment's parent fragment manager.
 */
package app.dialog

import android.text.style.ClickableSpan
import android.view.View
import com.zalraro.sub_for_sub.R

internal class SubscriptionRemoveSpan(
    private val fragment: PremiumFragment,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        ErrorDialogFragment().apply {
            setDialogContent(
                title = fragment.getString(R.string.title_subs_remove),
                message = fragment.getString(R.string.msg_subs_remove),
                positiveBtnText = fragment.getString(R.string.label_ok),
                negativeBtnText = fragment.getString(R.string.label_cancel)
            )
            listener = AlertListener()
        }.show(fragment.parentFragmentManager, "Alert Dialog")
    }
}
