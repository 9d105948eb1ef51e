package app.data.repository

import android.content.Context
import app.campaign.request.CampaignActionRequest
import app.data.network.ApiService
import app.data.network.NetworkConnectionInterceptor
import app.data.network.SafeApiRequest
import app.ui.flow.ApiException
import app.ui.flow.ApiResult
import app.ui.flow.HttpErrorException
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.common.Encrypt
import com.zalraro.sub_for_sub.data.model.CampaignItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import oc.b0_2
import oc.t_2
import oc.u_2
import prefs.SharedPrefs

class CampaignRepository(
    val context: Context,
    val networkChecker: NetworkConnectionInterceptor,
    val api: ApiService,
    val preferences: SharedPrefs
) : SafeApiRequest() {

    /**
     * Any non-HTTP error, including no network, is returned with code -1.
     */
    suspend fun fetchCampaign(campaignId: String): ApiResult<CampaignItem> {
        return withContext(Dispatchers.IO) {
            try {
                if (!networkChecker.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                return@withContext ApiResult.Success(
                    apiRequest { api.getCampaignItemByType(campaignId) }
                )
            } catch (ex: Exception) {
                return@withContext if (ex is HttpErrorException) {
                    ApiResult.Failure(ex, ex.errorCode)
                }else {
                    ApiResult.Failure(ex, -1)
                }
            }
        }
    }

    /**
     * Every field, even the empty note, is wrapped with the same "multipart/form-data" type, so
     * the request always carries these parts; the two null arguments leave those slots unset.
     */
    fun buildCampaignParts(campaignData: CampaignItem): CampaignActionRequest {
        val id = b0_2.c(t_2.b("multipart/form-data"), campaignData.id.toString())
        val type = b0_2.c(t_2.b("multipart/form-data"), campaignData.type)
        // Signed verification token; sent empty when encryption fails
        var verify = ""
        // The timestamp conversion is inside the try as well, so a malformed value also yields an
        // empty token instead of an exception.
        try {
            verify = Encrypt().encrypt(campaignData.id.toString(), campaignData.currentTimestamp.toLong(), campaignData.campaignRetrieveTime)
        }catch (ex: Exception) {
            ex.printStackTrace()
        }
        val token = b0_2.c(t_2.b("multipart/form-data"), verify)
        // A missing email becomes an empty string, so this part is never built from null.
        val email = b0_2.c(t_2.b("multipart/form-data"), preferences.prefs.getString("_browser_email_", "") ?: "")
        val note = b0_2.c(t_2.b("multipart/form-data"), "")
        val autoPlay = b0_2.c(t_2.b("multipart/form-data"), preferences.getAutoPlayState().toString())
        return CampaignActionRequest(id, type, token, null, null, email, note, autoPlay)
    }

    /**
     * Stored as a string; a missing value gives 20.0, but a non-numeric stored value makes toFloat
     * throw NumberFormatException.
     */
    fun getSystemRevenue(): Float {
        return (preferences.prefs.getString("VIEW_SYSTEM_REVENUE", "20.0") ?: "20.0").toFloat()
    }

    /**
     * Same parsing as above, with 1.0 as the default.
     */
    fun getUnitPrice(): Float {
        return (preferences.prefs.getString("VIEW_UNIT_PRICE", "1.0") ?: "1.0").toFloat()
    }

    suspend fun sendCampaignPurchaseInfo(info: u_2): ApiResult<CampaignItem> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                if (!networkChecker.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                val data = apiRequest {
                    api.postCampaign(info)
                }
                ApiResult.Success(data)
            } catch (ex: Exception) {
                if (ex is HttpErrorException) {
                    ApiResult.Failure(ex, ex.errorCode)
                } else {
                    ApiResult.Failure(ex, -1)
                }
            }
        }
    }
}
