package login.dialog

import com.google.firebase.dynamiclinks.DynamicLink

internal object IosParamsConfigurer :
    (DynamicLink.IosParameters.Builder) -> Unit {

    /**
     * Used where a configurer is required. The bundle id is passed by the caller.
     */
    override fun invoke(builder: DynamicLink.IosParameters.Builder) {
        // No iOS-specific parameters are set beyond the bundle id.
    }
}
