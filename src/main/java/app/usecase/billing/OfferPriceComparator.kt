/*
 * Sorts subscription products by the first pricing phase of their first offer, in micros. A
 * product with no offer details gets null, which compareValues places first.
 */
package app.usecase.billing

import com.android.billingclient.api.ProductDetails

class OfferPriceComparator: Comparator<ProductDetails> {
    override fun compare(product1: ProductDetails, product2: ProductDetails): Int {
        val price1 =
            product1.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)
                ?.priceAmountMicros
        val price2 =
            product2.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)
                ?.priceAmountMicros

        return compareValues(price1, price2)
    }
}
