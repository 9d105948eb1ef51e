/*
 * Wraps the optional joined_user object attached to a transaction's extra field.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TransactionExtra(
    @SerializedName("joined_user") @Expose var joinedUser: JoinedUser?
)
