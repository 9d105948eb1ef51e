/*
 * Plain stand-in for Google Play Billing's Kotlin extensions, which can't be had here. Only the
 * ones this app calls; they answer at once from the Java stand-in (see BillingClient).
 */
package com.android.billingclient.api

data class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
    val result = connectionResult()
    val list = if (result.responseCode == BillingClient.BillingResponseCode.OK) BillingClient.productDetails(params) else null
    return ProductDetailsResult(result, list)
}

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult = acknowledge(params)

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    ConsumeResult(consume(params), params.purchaseToken)
