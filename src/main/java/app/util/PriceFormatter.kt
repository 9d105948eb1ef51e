/*
 * Maps an ISO 4217 currency code to its display symbol through java.util.Currency.
 */
package app.util

import java.util.Currency

/** Prices as the user reads them. */
object PriceFormatter {
    /** The currency's symbol (e.g. "$" for "USD"); an unknown or empty code gives no symbol. */
    fun format(currencyCode: String): String =
        try {
            // getInstance throws IllegalArgumentException for codes it does not know. The symbol
            // follows the default locale.
            Currency.getInstance(currencyCode).symbol
        } catch (e: IllegalArgumentException) {
            ""
        }
}
