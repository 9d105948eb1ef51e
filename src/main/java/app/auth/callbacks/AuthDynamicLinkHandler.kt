package app.auth.callbacks

import android.net.Uri
import android.util.Log
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * Handler for dynamic link callback.
 *
 * @property activity The AuthActivity instance
 */
class AuthDynamicLinkHandler(
    private val activity: AuthActivity
) : (Any?) -> Any? {

    override fun invoke(linkResult: Any?): Any? {
        val data: PendingDynamicLinkData? = linkResult as PendingDynamicLinkData?
        if (data != null) {
            val linkData: Uri? = data.link

            // A null Uri becomes the string "null", which has no "referEmail=" and skips the
            // referral branch.
            val links: String = linkData.toString()

            try {
                if (links.contains("referEmail=")) {
                    // Keeps the referEmail value up to the next parameter, e.g.
                    // "p?a=1&referEmail=ab&b=2" yields "ab".
                    val referralLink = links.substringAfter("referEmail=").substringBefore('&')

                    if (referralLink.isNotEmpty()) {
                        activity.profileRepo().prefs.setReferEmail(referralLink)
                    }
                }

                // An exception from setReferEmail jumps past this call, so sign-in is not restored
                // then.
                activity.viewModel().restoreSignIn(activity)

            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            activity.viewModel().restoreSignIn(activity)
            Log.e("AuthActivity", "PendingDynamicLinkData is null.")
        }

        return Unit
    }
}
