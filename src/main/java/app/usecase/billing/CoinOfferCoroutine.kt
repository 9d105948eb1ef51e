/*
 * Builds one purchase offer for each entry in MyApplication.configs that has a product with the
 * same id, then emits the list as content. Each offer's discount, view, like, subscriber and
 * comment labels come from the use case's companion formatters. Offers keep the order of the
 * configs. A failure fetching products, or any exception other than the per-config
 * IndexOutOfBoundsException, ends in a single error state.
 */
package app.usecase.billing

import app.boost2.CoinOfferData
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.MyApplication
import com.zalraro.sub_for_sub.data.model.Product
import kotlinx.coroutines.flow.FlowCollector

suspend fun CoinOfferUseCase.coinOffers(collector: FlowCollector<ViewState<List<CoinOfferData>>>) {
    try {
        // A null result becomes an empty list, so nothing matches and an empty content state is
        // emitted.
        val products = billingRepo.listProducts(1, true, true).orEmpty()
        val configs = MyApplication.configs
        val offerDatas = ArrayList<CoinOfferData>()
        for (config in configs) {
            try {
                val productsWithId = ArrayList<Product>()
                for (product in products) {
                    // Products with a duplicate id are all collected here, but only the first one
                    // is used below.
                    if (product.productId == config.productId) {
                        productsWithId.add(product)
                    }
                }

                if (productsWithId.isNotEmpty()) {
                    // Every label is derived from the same coin total, quantity times multiplier;
                    // for example, quantity 100 and multiplier 2 give 200.
                    val discount = CoinOfferUseCase.formatDiscount(
                        this,
                        productsWithId[0].quantity * productsWithId[0].multiplier,
                        productsWithId[0].price
                    )
                    // This reads the same preference as formatDiscount: exactly "MORE" keeps MORE,
                    // while a missing or any other value gives OFF.
                    val showTags =
                        if (sharedPref.prefs.getString(
                                "SHOW_TAG_IN_PURCHASE",
                                null
                            ) == "MORE"
                        ) {
                            "MORE"
                        } else {
                            "OFF"
                        }
                    val views =
                        CoinOfferUseCase.formatViews(this, productsWithId[0].quantity * productsWithId[0].multiplier)
                    val like =
                        CoinOfferUseCase.formatLikes(this, productsWithId[0].quantity * productsWithId[0].multiplier)
                    val subscribers = CoinOfferUseCase.formatSubscribers(
                        this,
                        productsWithId[0].quantity * productsWithId[0].multiplier
                    )
                    val comments = CoinOfferUseCase.formatComments(
                        this,
                        productsWithId[0].quantity * productsWithId[0].multiplier
                    )
                    val coinOfferData = CoinOfferData(
                        discount,
                        views,
                        like,
                        comments,
                        subscribers,
                        showTags,
                        productsWithId[0],
                        config
                    )
                    offerDatas.add(coinOfferData)
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }

        collector.emit(ViewState.ContentState(offerDatas))
    } catch (e: Exception) {
        collector.emit(ViewState.ErrorState(errorMapper.toErrorMessage(e)))
    }
}
