/*
 * Builds a BannerData for a purchasable pack from its product, its store offer and a
 * PriceCalculator. It computes a discount and a label for it, a list price and a sale price as
 * strings with a currency symbol, a rate and the pack size. The "SHOW_TAG_IN_PURCHASE" preference
 * switches both the discount label and the rate formula.
 */
package app.common

import app.util.PriceCalculator
import app.util.PriceFormatter
import com.zalraro.sub_for_sub.data.model.BannerData
import com.zalraro.sub_for_sub.data.model.SKUDataContainer

fun SKUDataContainer.createBannerData(priceCalculator: PriceCalculator): BannerData {
    val discount: Int
    val discountType: String
    // For example, multiplier 5 and quantity 200 give 1000; the same product is recomputed as
    // viewBoost.
    val quantity = product.multiplier * product.quantity

    // Currencies 2, 3 and 4 use their own discount rules, every other currency the shared one
    when (product.currency) {
        2 -> {
            discount = priceCalculator.viewDiscount(product.price, quantity, 60)
            discountType = "OFF"
        }
        3 -> {
            discount = priceCalculator.subscribeDiscount(product.price, quantity, 60)
            discountType = "OFF"
        }
        4 -> {
            discount = priceCalculator.commentDiscount(product.price, quantity, 60)
            discountType = "OFF"
        }
        else -> {
            // Only the exact value "MORE" selects the MORE path; null or any other value falls
            // through to OFF.
            val packType =
                priceCalculator.sharedPref.prefs.getString("SHOW_TAG_IN_PURCHASE", null)

            if (packType == "MORE") {
                val percent = priceCalculator.discountPercent(quantity, product.price)
                // Turns a percentage off into a percentage more: percent 20 gives 20 * 100 / 80 =
                // 25.
                discount = percent * 100 / (100 - percent)
                discountType = "MORE"
            } else {
                discount = priceCalculator.discountPercent(quantity, product.price)
                discountType = "OFF"
            }
        }
    }

    val offer = productDetails.oneTimePurchaseOfferDetails
    val microsAmount = offer?.priceAmountMicros ?: 1L
    // Integer division drops the fraction: 4_990_000 micros gives 4. With no offer, the 1 micro
    // fallback gives 0.
    val amount = microsAmount / 1_000_000
    // Recovers the price before the discount: amount 4 with discount 20 gives 400 / 80 = 5, and a
    // MORE value of 25 gives 400 / 75 = 5.
    val price = amount * 100 / (100 - discount)
    val currencySymbol = PriceFormatter.format(offer?.priceCurrencyCode ?: "")


    val discountString = discount.toString()
    val priceString = "$currencySymbol$price"
    val sellPriceString = "$currencySymbol$amount"

    val viewsCount = product.run {
        val views = multiplier * this.quantity
        0.000366666 / priceCalculator.getVipDiscount() * views
    }

    val wholePrice = (productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 1L) / 1_000_000
    // The MORE path takes toViewCount(price); otherwise the rate scales viewsCount by wholePrice /
    // product.price and truncates the result to Int.
    val rate: Int = when (priceCalculator.sharedPref.prefs.getString("SHOW_TAG_IN_PURCHASE", null)) {
        "MORE" -> {
            priceCalculator.toViewCount(product.price)
        }
        else -> {
            (wholePrice / product.price * viewsCount).toInt()
        }
    }

    val viewBoost = product.multiplier * product.quantity
    return BannerData(discountString, priceString, sellPriceString, discountType, product, productDetails, rate, viewBoost)
}
