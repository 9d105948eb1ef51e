package login.dialog

import com.google.firebase.dynamiclinks.DynamicLink

internal class ShortLinkConfigurer(private val dynamicLink: DynamicLink) :
    (DynamicLink.Builder) -> Unit {

    /**
     * Makes the built link the long link to shorten.
     */
    override fun invoke(builder: DynamicLink.Builder) {
        val longLink = dynamicLink.uri
        builder.setLongLink(longLink)
    }
}
