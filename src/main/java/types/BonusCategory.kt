/*
 * Each category carries the lowercase string sent to the server.
 */
package types

/**
 * Claim-bonus category, sent as the "category" field of billing/v3/claim-bonus/.
 */
enum class BonusCategory(val value: String) {
    DAILY("daily"),
    REFER("refer"),
    ADMOB("admob"),
    FACEBOOK("facebook"),
    VIDEO("video"),
    APP_INSTALLATION("app_installation");

    companion object {
        @JvmField val DAILY_BONUS = DAILY
        @JvmField val REFER_BONUS = REFER
        @JvmField val ADMOB_AD_REWARD = ADMOB
        @JvmField val APP_DOWNLOAD = APP_INSTALLATION
    }
}
