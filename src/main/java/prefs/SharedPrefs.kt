package prefs

import android.content.Context
import android.content.SharedPreferences

class SharedPrefs constructor(context: Context) {

    /**
     * Every key lives in this one file, so each getter and setter must use exactly the same key
     * string.
     */
    val prefs: SharedPreferences = context.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE)

    /** The same file under the names other callers use. */
    val preferences: SharedPreferences get() = prefs
    val sharedPreferences: SharedPreferences get() = prefs

    /** Property names that callers use, over the same keys as the getters and setters below. */
    var authToken: String?
        @JvmName("authToken") get() = getAuthToken()
        @JvmName("authToken") set(value) = setAuthToken(value)
    val languageKey: String? @JvmName("languageKey") get() = getLanguageKey()

    /**
     * Null means no login. BuyCoinFragment checks this before starting a purchase.
     */
    fun getAuthToken(): String? = prefs.getString("_auth_token", null)

    /**
     * Reads 0 when the limit was never stored.
     */
    fun getAutoPlayLimit(): Int = prefs.getInt("_auto_play_limit", 0)

    fun getAutoPlayState(): Boolean = prefs.getBoolean("AUTO_PLAY_STATE", false)

    fun getSaveChannelId(): String? = prefs.getString("_save_channel_id_", null)

    /**
     * The key says "come" while the method says "came". The setter uses the same key.
     */
    fun getCameFromCampaignReport(): Boolean = prefs.getBoolean("_come_from_campaign_report_", false)

    /**
     * Unlike the other string getters, a missing id reads as an empty string, not null.
     */
    fun getGoogleAccountId(): String? = prefs.getString("_google_account_id", "")

    fun getKeyReferLink(): String? = prefs.getString("_key_refer_link", null)

    /**
     * A missing language falls back to the code "en".
     */
    fun getLanguageKey(): String? = prefs.getString("_language_key", "en")

    fun getLastShownSubsProductId(): String? = prefs.getString("_last_shown_subs_product_id_", null)

    fun getCheckSubscription(): Boolean = prefs.getBoolean("_check_subscription", false)

    fun getSaveUpdateUserInfoForLogin(): Boolean = prefs.getBoolean("_save_update_user_info_for_login_", false)

    fun setAuthToken(value: String?) {
        PrefsUtils.putString(prefs, "_auth_token", value)
    }

    fun setAutoPlayLimit(value: Int) {
        // apply() updates memory at once and writes to disk in the background, with no failure
        // reported.
        prefs.edit().putInt("_auto_play_limit", value).apply()
    }

    fun setCommentDailyLimit(value: Int) {
        prefs.edit().putInt("_comment_daily_limit", value).apply()
    }

    fun setLikeDailyLimit(value: Int) {
        prefs.edit().putInt("_like_daily_limit", value).apply()
    }

    fun setReferEmail(value: String?) {
        PrefsUtils.putString(prefs, "key_refer_email", value)
    }

    fun setSubsDailyLimit(value: Int) {
        prefs.edit().putInt("_subs_daily_limit", value).apply()
    }

    fun setCheckSubscription(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "_check_subscription", value)
    }

    fun setSaveUpdateUserInfoForLogin(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "_save_update_user_info_for_login_", value)
    }

    fun setAdmobToken(value: String?) {
        PrefsUtils.putString(prefs, "_admob_token_", value)
    }

    fun setAutoPlayState(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "AUTO_PLAY_STATE", value)
    }

    fun setCameFromCampaignReport(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "_come_from_campaign_report_", value)
    }

    fun setCurrentEmail(email: String) {
        PrefsUtils.putString(prefs, "_current_email_", email)
    }

    fun setDailyBonus(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "_daily_bonus_", value)
    }

    fun setEncryptedToken(value: String?) {
        PrefsUtils.putString(prefs, "_encrypted_token_", value)
    }

    fun setPromotionState(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "_promotion_state_", value)
    }

    fun setUserCommented(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "User_Commented", value)
    }

    fun setUserLiked(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "User_Liked", value)
    }

    fun setUsername(name: String) {
        PrefsUtils.putString(prefs, "_username_", name)
    }

    fun setUserSubscribed(value: Boolean) {
        PrefsUtils.putBoolean(prefs, "User_Subscribed", value)
    }

    fun setViewLimit(value: Int) {
        prefs.edit().putInt("_view_limit_", value).apply()
    }

    /** Property name PriceCalculator uses, over the same key as get/setCheckSubscription. */
    var checkSubscription: Boolean
        @JvmName("checkSubscription") get() = getCheckSubscription()
        @JvmName("checkSubscription") set(value) = setCheckSubscription(value)

    /** Whether the user has the VIP subscription (the name the screens use for getCheckSubscription). */
    fun isPremium(): Boolean = getCheckSubscription()

    /** A subscriber (VIP) sees no ads. */
    fun isAdFree(): Boolean = getCheckSubscription()

    /** Property names of the watch screen and its overlay, over the same keys as the getters and setters above. */
    var isAutoPlayEnabled: Boolean
        get() = getAutoPlayState()
        set(value) = setAutoPlayState(value)
    val autoPlayLimit: Int @JvmName("autoPlayLimit") get() = getAutoPlayLimit()

    /** Property forms the earn tabs use, over the same keys as the getters and setters above. */
    var cameFromCampaignReport: Boolean
        @JvmName("cameFromCampaignReport") get() = getCameFromCampaignReport()
        @JvmName("cameFromCampaignReport") set(value) = setCameFromCampaignReport(value)
    var autoPlayState: Boolean
        @JvmName("autoPlayState") get() = getAutoPlayState()
        @JvmName("autoPlayState") set(value) = setAutoPlayState(value)
    var userLiked: Boolean
        @JvmName("userLiked") get() = prefs.getBoolean("User_Liked", false)
        @JvmName("userLiked") set(value) = setUserLiked(value)
}
