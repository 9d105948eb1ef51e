/*
 * Ten constants with no fields, so each carries only its name and ordinal; NONE, FREE_TIER and
 * GOOGLE are not named in the mapping above.
 */
package purchase

/**
 * What to resume after a sign-in (LoginData.type). MainActivity's UserLoginHandler: PRODUCT_PURCHASE
 * buys a product, EARN_COIN refreshes the earn campaign, PREMIUM_PACK_PURCHASE buys a subscription,
 * REVIEW opens the review-video dialog, COINS the coin store, CREATE_CAMPAIGN the link screen,
 * INVITE confirms the sign-in.
 */
enum class PurchaseType {
    PRODUCT_PURCHASE,
    NONE,
    EARN_COIN,
    PREMIUM_PACK_PURCHASE,
    REVIEW,
    COINS,
    CREATE_CAMPAIGN,
    INVITE,
    FREE_TIER,
    GOOGLE
}
