package login.dialog

import com.google.firebase.dynamiclinks.DynamicLink

internal object AndroidParamsConfigurer :
    (DynamicLink.AndroidParameters.Builder) -> Unit {

    /**
     * Used where a configurer is required. It leaves the builder unchanged.
     */
    override fun invoke(builder: DynamicLink.AndroidParameters.Builder) {
        // No Android-specific parameters are set.
    }
}
