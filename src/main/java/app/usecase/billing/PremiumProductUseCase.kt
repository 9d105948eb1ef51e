/*
 * Builds the premium pack list as a single flow emission. The fixed main product and its cached
 * offer go first. They are followed by the fetched products sorted by price and the cached
 * subscription offers sorted by first-phase price. The two lists are paired by index, and
 * PriceCalculator turns each pair into prices, a discount label, a title and a period label. Any
 * exception, whether from the service or from building the list, is emitted as an error state
 * instead of ending the flow with a failure.
 */
package app.usecase.billing

import app.ui.flow.ErrorMessageMapper
import app.ui.flow.ViewState
import app.util.PriceCalculator
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.zalraro.sub_for_sub.MyApplication
import com.zalraro.sub_for_sub.data.model.PremiumProductData
import com.zalraro.sub_for_sub.data.model.Product
import data.remote.ProductService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import prefs.SharedPrefs

class PremiumProductUseCase(
    private val billingRepository: ProductService,
    private val pricing: PriceCalculator,
    private val sharedPref: SharedPrefs,
    private val errorMapper: ErrorMessageMapper
) {
    operator fun invoke(): Flow<ViewState<List<PremiumProductData>>> = flow {
        try {
            val productList: ArrayList<Product> = arrayListOf()
            val offerList: ArrayList<ProductDetails> = arrayListOf()

            val mainProduct = billingRepository.getProduct("com.zalraro.sub_for_sub.subscribe01")
            // Fetched products are sorted by ascending price and placed after the main product.
            val products = billingRepository.fetchProducts().sortedWith(PriceComparator())
            productList.add(mainProduct)
            productList.addAll(products)

            val mainProductOffer = MyApplication.configs.filter {
                it.productId == "com.zalraro.sub_for_sub.subscribe01"
            }

            val productOffers = MyApplication.sharedConfigs.filter {
                it.productType == BillingClient.ProductType.SUBS
            }.sortedWith(OfferPriceComparator())

            // Pairing below is by position only: offerList[i] is priced against productList[i],
            // and the loop runs over offerList's length.
            if (mainProductOffer.isNotEmpty()) offerList.add(mainProductOffer[0])
            offerList.addAll(productOffers)

            val list = ArrayList<PremiumProductData>()
            for (i in offerList.indices) {
                val regularPrice = pricing.getSubscriptionPrice(productList[i].price, offerList[i])
                val offerPrice = pricing.getPrice(offerList[i])
                val currencyCode = pricing.getCurrencyCode(offerList[i])

                val discountType =
                    sharedPref.prefs.getString("PREMIUM_PACK_DISCOUNT_TAG", null) ?: "off"
                val offPercent = if (discountType == "save") {
                    val percentage =
                        ((regularPrice.toInt() - offerPrice.toInt()) * 100) / regularPrice.toInt()
                    val percentageRemainder = percentage.rem(5)
                    // Round to a multiple of five: up for the main product, down for the others
                    val discountPercent =
                        if (percentageRemainder == 0) percentage
                        else {
                            if (productList[i].productId == "com.zalraro.sub_for_sub.subscribe01") percentage + (5 - percentageRemainder)
                            else percentage - percentageRemainder
                        }
                    StringBuilder().append(discountPercent).append("%").toString()
                } else {
                    pricing.discountOff(
                        regularPrice.toInt(),
                        offerPrice.toInt(),
                        productList[i].productId
                    ).toString() + "%"
                }
                val title = productList[i].title + pricing.getBonusLabel(offerList[i])
                val info =
                    "$currencyCode $offerPrice${pricing.getPeriodLabel(offerList[i])}"

                list.add(
                    PremiumProductData(
                        id = i,
                        subsPeriod = pricing.getPeriodLabel(offerList[i]),
                        title = title,
                        discount = offPercent,
                        subTitle = info,
                        mainPrice = regularPrice.toString(),
                        discountPrice = offerPrice.toString(),
                        currencyCode = currencyCode,
                        isSelected = i == 0,
                        productDetails = offerList[i],
                        isAutoRenew = i != 0
                    )
                )
            }
            emit(ViewState.ContentState(list))
        } catch (exception: Exception) {
            emit(ViewState.ErrorState(errorMapper.toErrorMessage(exception)))
        }
    }
}
