/*
 * Carries a package name, product ID and purchase token, which Gson maps to snake_case JSON keys
 * through the annotations.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PurchaseRequest(
    @SerializedName("package_name")
    @Expose
    var packageName: String,

    @SerializedName("product_id")
    @Expose
    var productId: String,

    @SerializedName("purchase_token")
    @Expose
    var purchaseToken: String,
) {
}
