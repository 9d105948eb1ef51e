/*
 * Turns pricing settings stored as strings in SharedPrefs into counts of views, likes, comments
 * and subscriptions, along with discount percentages and store price labels. The unit-price and
 * cost getters at the bottom read their key on every call and fall back to hard-coded defaults, so
 * results follow the prefs as soon as those are updated. The count functions divide a budget by a
 * per-item amount built from those getters. The discount functions compare such a computed count
 * with an advertised one. The VIP functions divide by getVipDiscount, which differs from 1.0 only
 * while sharedPref.checkSubscription is true. The ProductDetails helpers read Play Billing offers
 * and map the three pack IDs to periods, bonuses and day counts.
 */
package app.util

import android.util.Log
import com.android.billingclient.api.ProductDetails
import com.google.gson.Gson
import com.zalraro.sub_for_sub.data.model.ProductSkusData
import prefs.SharedPrefs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * sharedPref supplies every configurable number. The gson field is used only by getDurationCount,
 * while loadProductSkus creates its own Gson instances.
 */
class PriceCalculator(val sharedPref: SharedPrefs, val gson: Gson) {

    //region View or Like or Comment or Subscribe Count & Discount functions
    fun commentCount(totalPrice: Int, viewCount: Int): Int {
        // The per-comment amount is COMMENT_COST × COMMENT_UNIT_PRICE + viewCount ×
        // VIEW_UNIT_PRICE. With the defaults and viewCount 10 this is 240 × 1.0 + 10 × 1.0 = 250,
        // so a totalPrice of 1000 gives 4. The float quotient is truncated toward zero.
        val amount =
            getCommentCost() * (sharedPref.prefs.getString("COMMENT_UNIT_PRICE", null)
                ?: "1.0").toFloat() + viewCount * getViewUnitPrice()
        return (totalPrice / amount).toInt()
    }

    fun commentDiscount(totalPriceUsd: Double, discountedCommentCount: Int, viewCount: Int): Int {
        // Converts USD to the integer budget via toViewCount and takes the paid count from
        // likeCount. It then returns, in integer math, the percent by which discountedCommentCount
        // exceeds that count. discountedCommentCount must be nonzero.
        val totalPrice = toViewCount(totalPriceUsd)
        val paidCommentCount = likeCount(totalPrice, viewCount)
        return ((discountedCommentCount - paidCommentCount) * 100) / discountedCommentCount
    }

    /**
     * Uses the same formula as commentCount, with LIKE_COST (default 150) and LIKE_UNIT_PRICE.
     * With defaults and 10 views, each like costs 160, so 800 buys 5.
     */
    fun likeCount(totalPrice: Int, viewCount: Int): Int {
        val amount =
            getLikeCost() * (sharedPref.prefs.getString("LIKE_UNIT_PRICE", null)
                ?: "1.0").toFloat() + viewCount * getViewUnitPrice()
        return (totalPrice / amount).toInt()
    }

    fun likeCountVip(likeCountInventory: Int): Int {
        // The per-like price is VIEW_UNIT_PRICE × the first duration option + LIKE_COST. A smaller
        // VIP factor shrinks the divisor, so the same inventory yields more likes. For example,
        // with duration 60 and a factor of 0.85: (60 + 150) × 0.85 = 178.5, and 1000 floors to 5.
        val price = (getViewUnitPrice() * getDurationCount() + getLikeCost()).toDouble()
        return floor(likeCountInventory / (price * getVipDiscount())).toInt()
    }

    fun subscribeCount(totalPrice: Int, viewCount: Int): Int {
        val amount =
            getSubscriptionCost() * (sharedPref.prefs.getString("SUBS_UNIT_PRICE", null)
                ?: "1.0").toFloat() + viewCount * getViewUnitPrice()
        return (totalPrice / amount).toInt()
    }

    fun subscribeCountVip(subscribeCountInventory: Int): Int {
        val price = (getViewUnitPrice() * getDurationCount() + getSubscriptionCost()).toDouble()
        return floor(subscribeCountInventory / (price * getVipDiscount())).toInt()
    }

    fun subscribeDiscount(totalPriceUsd: Double, discountedSubscribeCount: Int, viewCount: Int): Int {
        val totalPrice = toViewCount(totalPriceUsd)
        val paidSubscribeCount = subscribeCount(totalPrice, viewCount)
        return ((discountedSubscribeCount - paidSubscribeCount) * 100) / discountedSubscribeCount
    }

    fun viewCountVip(viewCountInventory: Int): Int {
        // Without VIP the factor is 1.0. For example, a price of 1.0 × 30 turns an inventory of
        // 900 into 30.
        val price = (getViewUnitPrice() * getDurationCount()).toDouble()
        return floor(viewCountInventory / (price * getVipDiscount())).toInt()
    }

    fun viewDiscount(totalPriceUsd: Double, discountedViewCount: Int, viewCount: Int): Int {
        val totalPrice = toViewCount(totalPriceUsd)
        // The paid count is the budget divided by (VIEW_UNIT_PRICE × viewCount), truncated. For
        // example, 1.0 USD becomes 2728, and with viewCount 10 that gives 272. Advertising 340
        // then yields (340 − 272) × 100 / 340 = 20.
        val paidViewCount = (totalPrice / (getViewUnitPrice() * viewCount)).toInt()
        return ((discountedViewCount - paidViewCount) * 100) / discountedViewCount
    }

    fun viewDiscountInverse(totalPriceUsd: Double, paidViewCount: Int, viewCount: Int): Int {
        val totalPrice = toViewCount(totalPriceUsd)
        val discountedViewCount = (totalPrice / (getViewUnitPrice() * viewCount)).toInt()
        // Measures the gain relative to the computed count rather than the paid one. With 272
        // computed and 340 paid, the result is 100 × 68 / 272 = 25. The computed count must be
        // nonzero.
        return (100 * (paidViewCount - discountedViewCount)) / discountedViewCount
    }

    fun toViewCount(totalPriceUsd: Double): Int {
        // Rounds up, so any fraction adds one unit. For example, 1.0 gives ceil(2727.27…) = 2728,
        // and 0.5 gives 1364.
        return ceil((totalPriceUsd * 2727.272727272727)).toInt()
    }
    //endregion

    //region VIP Offer functions
    fun discountPercent(discountedViewCount: Int, productPriceUsd: Double): Int {
        // The full cost grows as the VIP factor shrinks, because the constant is divided by it.
        // The result is how far productPriceUsd sits below that cost, in percent, rounded up. With
        // a factor of 1.0 and 10000 views the cost is about 3.667, so a price of 2.99 gives
        // ceil(18.45) = 19. A price above the cost gives a negative result.
        val actualCost = 0.000366666 / getVipDiscount() * discountedViewCount

        return ceil((actualCost - productPriceUsd) * 100 / actualCost).toInt()
    }

    fun discountMarkup(discountedViewCount: Int, productPriceUsd: Double): Int {
        val discountPercent = discountPercent(discountedViewCount, productPriceUsd)
        // Converts a discount p into the matching markup 100p / (100 − p) in integer math, so 20
        // becomes 25 and 50 becomes 100. p = 100 would divide by zero.
        return (100 * discountPercent) / (100 - discountPercent)
    }

    fun getVipDiscount(): Double {
        // Returns a multiplier, not a percent: the default of 15 gives 0.85. Users without a
        // subscription always get 1.0, which turns every VIP formula into the normal price. A
        // stored value that is not numeric throws NumberFormatException.
        val discountPercentage = sharedPref.prefs.getString("VIP_DISCOUNT_PERCENTAGE", null)
            ?.toDouble() ?: 15.0
        val discount = (100.0 - discountPercentage) / 100.0
        return if (sharedPref.checkSubscription) discount else 1.0
    }
    //endregion

    //region Revenue calculation
    fun getPrice(productDetails: ProductDetails): Double {
        val productPrice: Double
        // Billing prices are in micros, so dividing by 1E06 gives units; for example, 990000
        // becomes 0.99. Non-subscription products use the one-time offer, and subscriptions use
        // the first phase of the first offer. A null offer yields 0.0.
        if (productDetails.productType != "subs") {
            productPrice = (productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros
                ?: 0L) / 1E06
        } else {
            productPrice = (productDetails.subscriptionOfferDetails
                ?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.priceAmountMicros ?: 0L) / 1E06
        }
        return productPrice
    }

    fun getCurrencyCode(productDetails: ProductDetails): String {
        // Chooses the offer the same way getPrice does and defaults to USD when the code is
        // absent.
        val productCurrencyCode =
            if (productDetails.productType != "subs") {
                productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode ?: "USD"
            } else {
                productDetails.subscriptionOfferDetails?.get(0)
                    ?.pricingPhases?.pricingPhaseList?.get(0)?.priceCurrencyCode ?: "USD"
            }
        return productCurrencyCode
    }
    //endregion

    //region Product related functions
    fun getPeriodLabel(productDetails: ProductDetails): String {
        // Any product ID other than the three packs is labelled Lifetime.
        return when (productDetails.productId) {
            "com.zalraro.sub_for_sub.weekly_pack" -> " / Weekly"
            "com.zalraro.sub_for_sub.monthly_pack" -> " / Monthly"
            "com.zalraro.sub_for_sub.yearly_pack" -> " / Yearly"
            else -> " / Lifetime"
        }
    }

    fun getBonusLabel(productDetails: ProductDetails): String {
        // The bonus is shown in thousands using integer division. The default of 2000 per day
        // gives 14K, 60K and 730K. With 1500 per day, the weekly pack shows 10K, because 10500 is
        // truncated.
        val coinsPerDay =
            (sharedPref.prefs.getString("VIP_DAILY_BONUS_COINS", null)?.toInt() ?: 2000)
        return when (productDetails.productId) {
            "com.zalraro.sub_for_sub.weekly_pack" -> " + ${(coinsPerDay * 7) / 1000}K Coins"
            "com.zalraro.sub_for_sub.monthly_pack" -> " + ${(coinsPerDay * 30) / 1000}K Coins"
            "com.zalraro.sub_for_sub.yearly_pack" -> " + ${(coinsPerDay * 365) / 1000}K Coins"
            else -> ""
        }
    }

    fun getSubscriptionPrice(backendPrice: Double, productDetails: ProductDetails): Double {
        val basePrice = (sharedPref.prefs.getString("SUBS_BASE_PRICE", null) ?: "0.99").toFloat()
        val days: Double = when (productDetails.productId) {
            "com.zalraro.sub_for_sub.weekly_pack" -> 7.0
            "com.zalraro.sub_for_sub.monthly_pack" -> 30.0
            "com.zalraro.sub_for_sub.yearly_pack" -> 365.0
            else -> 1000.0
        }
        // Scales the store price by SUBS_BASE_PRICE and the pack length, then divides by
        // backendPrice, which must be nonzero. Unknown products use 1000 days. For example, 0.99 ×
        // 0.99 × 7 / 0.01 ≈ 686.07.
        val productPrice: Double = getPrice(productDetails) * basePrice * days / backendPrice

        // Rounds down to a multiple of 5, so 686.07 becomes 685.
        return if (productPrice % 5.0 == 0.0) productPrice
        else productPrice - productPrice % 5
    }

    /**
     * Every in-app SKU that is not also listed as non-consumable is treated as consumable, and the
     * input order is kept. Missing keys parse as empty lists. The non-consumable list is returned
     * in the third position.
     */
    fun loadProductSkus(): ProductSkusData {
        val skuItems = sharedPref.prefs.getString("IN_APP_PRODUCT_ITEMS", null) ?: "[]"
        val inappSkus: MutableList<String> = Gson().fromJson(skuItems, Array<String>::class.java).toMutableList()

        val skusNonConsumable = sharedPref.prefs.getString("NON_CONSUMABLE_PRODUCT_ITEMS", null) ?: "[]"
        val subscriptionSkus: MutableList<String> = Gson().fromJson(skusNonConsumable, Array<String>::class.java).toMutableList()

        val consumableSkus = mutableListOf<String>()
        for (item in inappSkus) {
            if (!subscriptionSkus.contains(item)) {
                consumableSkus.add(item)
            }
        }

        return ProductSkusData(inappSkus, consumableSkus, subscriptionSkus)
    }

    fun discountOff(originalPrice: Int, currentPrice: Int, productId: String): Int {
        Log.d("abc", "getOff: $originalPrice $currentPrice $productId")

        // Integer math truncates here. With an original of 100 and a current of 33, the result is
        // 67, which the step below lowers to 65. A negative result moves toward zero, so −7
        // becomes −5. originalPrice must be nonzero.
        var percentage: Int = (100 - (100 * currentPrice)/originalPrice)

        // Round the percentage down to a multiple of 5
        if (percentage % 5 != 0) {
            if (productId == "com.zalraro.sub_for_sub.subscribe01") {
            }
            percentage -= percentage % 5
        }

        return percentage
    }

    fun getDurationCount(): Int {
        val sharedPrefValue =
            sharedPref.prefs.getString("DURATION_NUMBER_PICKER_ITEMS", null)
        // Every VIP formula uses the first entry of this JSON array as its duration. Unlike the
        // getters below, there is no default, so the key must hold a non-empty array of numeric
        // strings.
        val responseList = gson.fromJson(sharedPrefValue, Array<String>::class.java)
        return responseList[0].toInt()
    }

    /**
     * Each getter re-reads and parses its key on every call and falls back to its literal when the
     * key is absent.
     */
    fun getViewUnitPrice () = (sharedPref.prefs.getString("VIEW_UNIT_PRICE", null) ?: "1.0").toFloat()

    fun getLikeCost () = (sharedPref.prefs.getString("LIKE_COST", null) ?: "150.0").toFloat()

    fun getCommentCost () = (sharedPref.prefs.getString("COMMENT_COST", null) ?: "240.0").toFloat()

    fun getSubscriptionCost () = (sharedPref.prefs.getString("SUBSCRIPTION_COST", null) ?: "240.0").toFloat()
    //endregion
}
