/*
 * Models one transaction record, with Gson reading each snake_case JSON key into the property
 * named in its @SerializedName, such as created_date into createdDate.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Both date strings are non-null, while id, category, type and extra are nullable; amount defaults
 * to 0 when a Kotlin caller leaves it out.
 */
data class Transaction(
    @SerializedName("id") @Expose var id: String?,
    @SerializedName("category") @Expose var category: String?,
    @SerializedName("type") @Expose var type: String?,
    @SerializedName("amount") @Expose var amount: Int = 0,
    @SerializedName("extra") @Expose var extra: TransactionExtra?,
    @SerializedName("created_date") @Expose var createdDate: String,
    @SerializedName("modified_date") @Expose var modifiedDate: String
)
