package app.auth.callbacks

import android.text.style.ClickableSpan
import android.view.View
import app.util.openTerms
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * ClickableSpan for terms link.
 *
 * @property activity The AuthActivity instance
 */
class OpenLinkSpan(
    private val activity: AuthActivity
) : ClickableSpan() {

    /**
     * A click on the spanned text opens the terms; the clicked view is not used.
     */
    override fun onClick(widget: View) {
        activity.openTerms()
    }
}
