package login.dialog

import app.bundle.ParamsBundle

internal object IosParamsConfigurer :
    (ParamsBundle) -> Unit {

    /**
     * Used where a configurer is required. The bundle id is passed by the caller.
     */
    override fun invoke(bundle: ParamsBundle) {
        // No iOS-specific parameters are set beyond the bundle id.
    }
}
