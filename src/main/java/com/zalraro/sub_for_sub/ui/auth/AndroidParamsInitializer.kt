/*
 * No-op Android parameters block, so dynamic links keep the Android builder's default settings.
 */
package com.zalraro.sub_for_sub.ui.auth

import com.google.firebase.dynamiclinks.DynamicLink

object AndroidParamsInitializer : (DynamicLink.AndroidParameters.Builder) -> Unit {

    override fun invoke(params: DynamicLink.AndroidParameters.Builder) {
        // Defaults only
    }
}
