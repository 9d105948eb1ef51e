package purchase

/**
 * What to resume after a sign-in (LoginData.type). MainActivity's UserLoginHandler branches on the
 * position: 0 buys a product, 2 refreshes the earn campaign, 3 buys a subscription, 4 opens the
 * review-video dialog, 5 the coin store, 6 the link screen, 7 confirms the sign-in.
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
