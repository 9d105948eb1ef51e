package app.auth.callbacks

import android.text.style.ClickableSpan
import android.view.View
import app.util.openPrivacyPolicy
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * ClickableSpan for privacy policy link.
 *
 * @property activity The AuthActivity instance
 */
class OpenSecondLinkSpan(
    private val activity: AuthActivity
) : ClickableSpan() {

    /**
     * A click on the spanned text opens the privacy policy; the clicked view is not used.
     */
    override fun onClick(widget: View) {
        activity.openPrivacyPolicy()
    }
}
