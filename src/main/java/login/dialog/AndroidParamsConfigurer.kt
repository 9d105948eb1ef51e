package login.dialog

import app.bundle.AppInfoBundle

internal object AndroidParamsConfigurer :
    (AppInfoBundle) -> Unit {

    /**
     * Used where a configurer is required. It leaves the bundle unchanged.
     */
    override fun invoke(bundle: AppInfoBundle) {
        // No Android-specific parameters are set.
    }
}
