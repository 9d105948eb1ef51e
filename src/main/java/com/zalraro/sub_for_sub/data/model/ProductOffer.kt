package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other models, not a data class: equality compares references.
 */
class ProductOffer(
    @Expose
    @SerializedName("percentage")
    var percentage: String,
    @Expose
    @SerializedName("expiration_date")
    var expirationDate: String
) {
}
