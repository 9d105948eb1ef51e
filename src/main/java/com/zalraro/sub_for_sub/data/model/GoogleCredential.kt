/*
 * Holds one email and password pair.
 */
package com.zalraro.sub_for_sub.data.model

data class GoogleCredential(
        val email: String,
        val password: String
) {
        /**
         * Joins both fields with a colon, so user and pw give user:pw.
         */
        override fun toString(): String {
                return "$email:$password"
        }
}
