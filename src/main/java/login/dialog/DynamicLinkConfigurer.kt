/*
 * Fills a Firebase Dynamic Links builder with an invite link. The target URL carries the signed-in
 * account's email as referEmail under a fixed domain prefix. It adds Android and iOS parameters
 * and social preview tags whose description embeds the referral code.
 */
package login.dialog

import android.content.Context
import android.net.Uri
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.zalraro.sub_for_sub.R

internal class DynamicLinkConfigurer(
    private val account: GoogleSignInAccount?,
    private val context: Context,
    private val referralCode: String
) : (DynamicLink.Builder) -> Unit {

    override fun invoke(builder: DynamicLink.Builder) {
        builder.setLink(Uri.parse("https://exchange.app.example/join?referEmail=${account?.email}"))
        builder.setDomainUriPrefix("https://join.app.example")
        builder.androidParameters(AndroidParamsConfigurer)
        builder.iosParameters("com.example.ios", IosParamsConfigurer)
        builder.socialMetaTagParameters {
            title = context.getString(R.string.app_name)
            imageUrl = Uri.parse(context.getString(R.string.label_invite_image))
            // The welcome-bonus string is used as a format pattern, so it needs a placeholder to
            // receive referralCode.
            description = String.format(context.getString(R.string.label_welcome_bonus), referralCode)
        }
    }
}
