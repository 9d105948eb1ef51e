/*
 * Pairs a nullable key and value that Gson reads from JSON fields of the same names.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteConfig(
    @SerializedName("key")
    @Expose
    var key: String?,

    @SerializedName("value")
    @Expose
    var value: String?,
) {
}
