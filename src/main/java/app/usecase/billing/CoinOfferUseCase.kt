/*
 * Turns a coin amount into display labels with PriceCalculator and picks the discount wording from
 * the SHOW_TAG_IN_PURCHASE preference. The companion functions take the use case as an argument,
 * which is why the coin offer coroutine passes this.
 */
package app.usecase.billing

import app.ui.flow.ErrorMessageMapper
import app.util.PriceCalculator
import data.remote.ProductService
import prefs.SharedPrefs
import kotlin.math.floor

class CoinOfferUseCase(
    val sharedPref: SharedPrefs,
    val formatter: PriceCalculator,
    val billingRepo: ProductService,
    val errorMapper: ErrorMessageMapper
) {
    companion object {
        fun formatViews(coinOfferUseCase: CoinOfferUseCase, views: Int) =
            "${coinOfferUseCase.formatter.viewCountVip(views)} views"

        fun formatLikes(coinOfferUseCase: CoinOfferUseCase, likes: Int) =
            "${coinOfferUseCase.formatter.likeCountVip(likes)} likes"

        fun formatSubscribers(coinOfferUseCase: CoinOfferUseCase, subs: Int) =
            "${coinOfferUseCase.formatter.subscribeCountVip(subs)} subs"

        fun formatComments(coinOfferUseCase: CoinOfferUseCase, comments: Int): String {
            val formatter = coinOfferUseCase.formatter
            // cost of a single comment: multiplier * (base + extra cost * extra factor)
            val extraFactor = formatter.getDurationCount()
            val extraCost = formatter.getViewUnitPrice() * extraFactor
            val costPerUnit = (formatter.getCommentCost() + extraCost).toDouble()
            // Counts the comments the coins afford, rounded down: with comment cost 10, view unit
            // price 1, duration count 2 and VIP discount 0.5, the unit cost is 12, so 120 coins
            // give floor(120 / 6) = 20. With positive coins and a zero divisor, toInt clamps the
            // infinite result to Int.MAX_VALUE.
            val limit = floor(
                comments /
                        (formatter.getVipDiscount() * costPerUnit)
            ).toInt()
            return "$limit comments"
        }

        /**
         * Both branches start from discountPercent; only the MORE preference rescales it.
         */
        fun formatDiscount(coinOfferUseCase: CoinOfferUseCase, coins: Int, price: Double) =
            if (coinOfferUseCase.sharedPref.prefs.getString(
                    "SHOW_TAG_IN_PURCHASE",
                    null
                ) == "MORE"
            ) {
                val percent = coinOfferUseCase.formatter.discountPercent(coins, price)
                // Turns a share off the price into a markup over the reduced price: 20 percent off
                // becomes 20 * 100 / 80 = 25.
                val count = (percent * 100).div(100.minus(percent))
                "$count%"
            } else {
                "${coinOfferUseCase.formatter.discountPercent(coins, price)}%"
            }

    }
}
