/*
 * Holds an offer's percentage and expiration date, both as strings.
 */
package com.zalraro.sub_for_sub.data.model

import g8.a_2
import g8.c_2

class ProductOffer(
    @a_2
    @c_2("percentage")
    var percentage: String,
    @a_2
    @c_2("expiration_date")
    var expirationDate: String
) {
}
