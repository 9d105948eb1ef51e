package login.dialog

import android.content.Context
import android.net.Uri
import app.bundle.LinkBuilder
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zalraro.sub_for_sub.R
import links.androidParameters
import links.iosParameters
import links.socialMetaTagParameters

internal class DynamicLinkConfigurer(
    private val account: GoogleSignInAccount?,
    private val context: Context,
    private val referralCode: String
) : (LinkBuilder.Params) -> Unit {

    /**
     * Builds the invite link plus its social-preview extras, with the welcome-bonus text formatted
     * using referralCode.
     */
    override fun invoke(params: LinkBuilder.Params) {
        // The email is inserted as-is. With a null account, the string template writes the text
        // "null" instead.
        params.linkParams.putParcelable("link", Uri.parse("https://exchange.app.example/join?referEmail=${account?.email}"))
        params.setDomainUriPrefix("https://join.app.example")
        params.androidParameters(AndroidParamsConfigurer)
        params.iosParameters("com.example.ios", IosParamsConfigurer)
        params.socialMetaTagParameters {
            it.extras.putString("st", context.getString(R.string.app_name))
            it.extras.putParcelable("si", Uri.parse(context.getString(R.string.label_invite_image)))
            it.extras.putString("sd", String.format(context.getString(R.string.label_welcome_bonus), referralCode))
        }
    }
}
