package login.dialog

import com.google.firebase.dynamiclinks.DynamicLink

internal class ShortLinkConfigurer(private val linkBuilder: DynamicLink) :
    (DynamicLink.Builder) -> Unit {

    /**
     * Makes the built link the long link to shorten.
     */
    override fun invoke(params: DynamicLink.Builder) {
        val dynamicLink = linkBuilder.uri
        params.setLongLink(dynamicLink)
    }
}
