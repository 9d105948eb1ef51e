package login.dialog

import app.bundle.LinkBuilder

internal class ShortLinkConfigurer(private val linkBuilder: LinkBuilder) :
    (LinkBuilder.Params) -> Unit {

    /**
     * Copies the builder's uri into extras under the key "dynamicLink".
     */
    override fun invoke(params: LinkBuilder.Params) {
        val dynamicLink = linkBuilder.uri
        params.extras.putParcelable("dynamicLink", dynamicLink)
    }
}
