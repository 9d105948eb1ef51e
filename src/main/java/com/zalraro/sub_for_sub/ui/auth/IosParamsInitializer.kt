/*
 * No-op iOS parameters block, so dynamic links keep the iOS builder's default settings.
 */
package com.zalraro.sub_for_sub.ui.auth

import com.google.firebase.dynamiclinks.DynamicLink

object IosParamsInitializer : (DynamicLink.IosParameters.Builder) -> Unit {

    override fun invoke(params: DynamicLink.IosParameters.Builder) {
        // Defaults only
    }
}
