package app.link.coroutines

import com.zalraro.sub_for_sub.MyApplication
import com.zalraro.sub_for_sub.ui.link.LinkViewModel
import app.boost2.BoostData
import app.ui.flow.ConsumableEvent
import app.ui.flow.ApiResult
import app.ui.flow.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the products and maps the configured product details to the boost packs of the link screen.
 */
suspend fun LinkViewModel.fetchProductsCoroutine() {
    // Only the fetch runs on Dispatchers.IO; the branches below run back on the caller's
    // dispatcher.
    when (val result = withContext(Dispatchers.IO) {
        billingRepository.fetchProducts(2, 4, 3, true, true)
    }) {

        is ApiResult.Success -> {
            /* =========================
                 MATCH PRODUCT DETAILS WITH BACKEND PRODUCTS
             ========================= */
            val products = result.data.toMutableList()
            // Each config yields at most one pack, built from the first product whose productId
            // equals config.productId. Configs with no match are dropped, so the list follows config order
            // and may be shorter than configs or empty.
            val boostPacks = MyApplication.configs.mapNotNull { config ->
                try {
                    products.filter { it.productId == config.productId }.let { product ->
                        product.getOrNull(0)?.let {
                            // reward example: quantity 100 with currency 3 gives "100 Subs".
                            // Any currency other than 2 or 3 is labelled "Like".
                            BoostData(
                                sku = it.productId,
                                currency = it.currency,
                                quantity = it.quantity,
                                price = config.oneTimePurchaseOfferDetails?.formattedPrice.toString(),
                                discount = buildDiscountLabel(it),
                                reward = "${it.quantity} ${
                                    when (it.currency) {
                                        2 -> "View"
                                        3 -> "Subs"
                                        else -> "Like"
                                    }
                                }",
                                productDetails = config
                            )
                        }
                    }

                } catch (e: IndexOutOfBoundsException) {
                    // Only an IndexOutOfBoundsException drops a single config. Any other exception
                    // leaves the coroutine.
                    e.printStackTrace()
                    null
                }
            }



            // Packs are published before the raw list. mutableProducts gets every backend product
            // as a one-shot event, matched or not.
            mutableBoostPacks.value =
                ViewState.ContentState(boostPacks)

            mutableProducts.value =
                ConsumableEvent(result.data)
        }

        is ApiResult.Failure -> {
            when (result.code) {
                // 401 signals session expiry instead of an error message, and 404 is ignored.
                401 ->
                    sessionExpired.postValue(
                        ConsumableEvent(Unit))
                404 -> Unit
                else ->
                    errorMessage.postValue(
                        ConsumableEvent(result.exception.message.toString()))
            }
        }

        else -> {}
    }
}
