/*
 * Wraps the profile, bonus, campaign and Google sign-in endpoints and caches parts of their
 * responses in SharedPrefs. Each suspend method follows the same path: it switches to the IO
 * dispatcher, fails fast when the network monitor reports no connection, calls ApiService through
 * apiRequest, and stores selected fields. It then wraps the outcome as ApiResult.Success, or as
 * Failure with the HTTP error code or -1. The synchronous helpers read back what the sign-in and
 * profile calls wrote. The limit checks depend on an auth token, which serverSignIn stores.
 */
package app.data.repository

import android.content.Context
import app.data.network.ApiService
import app.data.network.NetworkConnectionInterceptor
import app.data.network.SafeApiRequest
import app.ui.flow.ApiException
import app.ui.flow.ApiResult
import app.ui.flow.HttpErrorException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.common.Encrypt
import com.zalraro.sub_for_sub.data.model.AuthRequest
import com.zalraro.sub_for_sub.data.model.AuthResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import prefs.SharedPrefs
import prefs.PrefsUtils

class ProfileRepository(
    val context: Context,
    val networkMonitor: NetworkConnectionInterceptor,
    val api: ApiService,
    val prefs: SharedPrefs
) : SafeApiRequest() {

    /**
     * Copies the user's name, VIP flag, daily quotas, AdMob token, encrypted token, bonus flag and
     * email into preferences before returning the user. A failure part way through leaves the
     * setters that already ran in effect.
     */
    suspend fun fetchUserInfo(): ApiResult<User> {
        return withContext(Dispatchers.IO) {
            try {
                if (!networkMonitor.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                val user = apiRequest { api.getUserData() }
                prefs.setUsername(user.name)
                prefs.setCheckSubscription(user.billingProfile.isVip)
                prefs.setSubsDailyLimit(user.billingProfile.dailySubsQuota)
                prefs.setLikeDailyLimit(user.billingProfile.dailyLikeQuota)
                prefs.setAutoPlayLimit(user.billingProfile.dailyAutoPlayQuota)
                prefs.setViewLimit(user.billingProfile.dailyViewQuota)
                prefs.setCommentDailyLimit(user.billingProfile.dailyCommentQuota)
                prefs.setAdmobToken(user.billingProfile.admobToken)
                // A null encryptedToken is stored as an empty string, so the preference always
                // holds a non-null value after a successful fetch.
                prefs.setEncryptedToken(if (user.encryptedToken == null) "" else user.encryptedToken)
                prefs.setDailyBonus(user.billingProfile.claimedDailyBonus)
                prefs.setCurrentEmail(user.email)
                ApiResult.Success(user)
            } catch (e: Exception) {
                if (e is HttpErrorException) {
                    ApiResult.Failure(e, e.errorCode)
                } else {
                    ApiResult.Failure(e, -1)
                }
            }
        }
    }

    /**
     * Writes synchronously through PrefsUtils under "_key_refer_link" and needs no network.
     */
    fun setReferLink(referLink: String) {
        PrefsUtils.putString(prefs.prefs, "_key_refer_link", referLink)
    }

    suspend fun claimBonus(request: MultipartBody): ApiResult<User> {
        return withContext(Dispatchers.IO) {
            try {
                if (!networkMonitor.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                val user = apiRequest { api.postClaimBonus(request) }
                // Only the AdMob token is refreshed from the returned user. The other cached
                // profile fields keep their values until fetchUserInfo runs again.
                prefs.setAdmobToken(user.billingProfile.admobToken)
                ApiResult.Success(user)
            } catch (e: Exception) {
                if (e is HttpErrorException) {
                    ApiResult.Failure(e, e.errorCode)
                } else {
                    ApiResult.Failure(e, -1)
                }
            }
        }
    }

    /**
     * Returns the campaign list as received and caches nothing.
     */
    suspend fun getCampaignList(): ApiResult<List<CampaignItem>> {
        return withContext(Dispatchers.IO) {
            try {
                if (!networkMonitor.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                val list = apiRequest { api.getCampaigns() }
                ApiResult.Success(list)
            } catch (e: Exception) {
                if (e is HttpErrorException) {
                    ApiResult.Failure(e, e.errorCode)
                } else {
                    ApiResult.Failure(e, -1)
                }
            }
        }
    }

    suspend fun serverSignIn(account: GoogleSignInAccount?): ApiResult<AuthResponse> {
        return withContext(Dispatchers.IO) {
            try {
                if (!networkMonitor.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                // Both values may be absent from preferences, in which case null is sent in the
                // request.
                val firebasePushToken = prefs.prefs
                    .getString("_Firebase_Push_Token", null)
                val referEmail = prefs.prefs
                    .getString("key_refer_email", null)
                // "amail" is null whenever no refer email is stored, so Encrypt is called only
                // when there is an email to pass.
                val amail = referEmail?.let { Encrypt().encrypt(it) }
                // If the account or its serverAuthCode is null, toString() yields the text "null",
                // which is what gets sent as the auth code.
                val authRequest = AuthRequest(
                    account?.serverAuthCode.toString(),
                    referEmail,
                    amail,
                    firebasePushToken
                )
                val response = apiRequest { api.postGoogleAuth(authRequest) }
                prefs.setAuthToken(response.token)
                prefs.prefs.edit().putString("_token_type", response.tokenType).apply()
                // The refer email is cleared only after postGoogleAuth succeeds, so a failed
                // sign-in keeps it for the next attempt.
                prefs.setReferEmail(null)
                prefs.prefs
                    .edit().putString("_custom_credential", response.userCredential)
                    .apply()
                prefs.prefs.edit().putInt("_connect_user_email_", response.connectUser)
                    .apply()
                // Saved only when an account with a non-null id is present; otherwise any earlier
                // id stays.
                account?.id?.let {
                    prefs.prefs.edit()
                        .putString("_google_account_id", it)
                        .apply()
                }
                ApiResult.Success(response)
            } catch (e: Exception) {
                if (e is HttpErrorException) {
                    ApiResult.Failure(e, e.errorCode)
                } else {
                    ApiResult.Failure(e, -1)
                }
            }
        }
    }

    fun getSavedToken(): String? {
        return prefs.getAuthToken()
    }

    /**
     * Returns true only when the stored counter is zero or below and an auth token exists. For
     * example, with no counter stored the default 10 gives false, and without a token the result
     * is always false.
     */
    fun isLikeLimitReached(): Boolean {
        return prefs.prefs.getInt("_like_daily_limit", 10) <= 0 &&
            prefs.getAuthToken() != null
    }

    fun isCommentLimitReached(): Boolean {
        return prefs.prefs.getInt("_comment_daily_limit", 10) <= 0 &&
            prefs.getAuthToken() != null
    }

    /**
     * Unlike the like and comment checks, the default here is 0. With a token present but no
     * counter stored, this returns true.
     */
    fun isSubsLimitReached(): Boolean {
        return prefs.prefs.getInt("_subs_daily_limit", 0) <= 0 &&
            prefs.getAuthToken() != null
    }
}
