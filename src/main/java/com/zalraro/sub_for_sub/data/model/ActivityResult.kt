/*
 * Pairs an optional result Intent with the request code it answers.
 */
package com.zalraro.sub_for_sub.data.model

import android.content.Intent

data class ActivityResult(
    val intent: Intent?,
    val requestCode: Int
)
