/*
 * Immutable record where only type is required; product, productDetails, campaignDataContainer and
 * crossPromotionData default to null, so readers must null-check whichever field they use.
 */
package app.boost2

import com.zalraro.sub_for_sub.data.model.CampaignDataContainer
import com.zalraro.sub_for_sub.data.model.Product
import com.android.billingclient.api.ProductDetails
import purchase.PurchaseType

data class LoginData(
    val product: Product? = null,
    val productDetails: ProductDetails? = null,
    val campaignDataContainer: CampaignDataContainer? = null,
    val crossPromotionData: CrossPromotionData? = null,
    val type: PurchaseType,
)
