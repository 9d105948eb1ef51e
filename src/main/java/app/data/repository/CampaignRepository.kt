/*
 * Wraps the campaign endpoints of ApiService and builds the multipart form for a campaign action.
 * Most suspend methods follow one order: switch to the IO dispatcher, check connectivity, run the
 * call through the inherited apiRequest, then return ApiResult.Success or a Failure. The Failure
 * carries the HttpErrorException errorCode, or -1 for any other exception. submitScreenshotAction
 * skips that wrapper, while buildCampaignParts, getSystemRevenue and getUnitPrice only read local
 * preferences. DeleteCampaignItemCoroutine reuses this class's public fields and apiRequest.
 */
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
import com.zalraro.sub_for_sub.data.model.UserAction
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import prefs.SharedPrefs

class CampaignRepository(
    val context: Context,
    val networkChecker: NetworkConnectionInterceptor,
    val api: ApiService,
    val preferences: SharedPrefs
) : SafeApiRequest() {

    suspend fun fetchCampaign(campaignType: String): ApiResult<CampaignItem> {
        return withContext(Dispatchers.IO) {
            try {
                if (!networkChecker.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                // apiRequest is evaluated inside the try, so any exception it throws is mapped
                // below instead of escaping. Success is built only from a value it returns.
                return@withContext ApiResult.Success(
                    apiRequest { api.getCampaignItemByType(campaignType) }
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
     * Assembles the parts of the campaign action form. The id and type come from the campaign, the
     * token from Encrypt and the email from stored preferences; the note is empty and autoPlay is
     * the text form of getAutoPlayState. The two slots between token and email are passed as null
     * here.
     */
    fun buildCampaignParts(campaignData: CampaignItem): CampaignActionRequest {
        val id = campaignData.id.toString().toRequestBody("multipart/form-data".toMediaType())
        val type = campaignData.type.toRequestBody("multipart/form-data".toMediaType())
        // Signed verification token; sent empty when encryption fails
        var verify = ""
        try {
            // The token is derived from the campaign id, its currentTimestamp converted to Long,
            // and campaignRetrieveTime. Any exception from that conversion or from the encryption
            // is caught, so the form is still built.
            verify = Encrypt().encryptWithTimestamp(campaignData.id.toString(), campaignData.currentTimestamp.toLong(), campaignData.campaignRetrieveTime)
        }catch (ex: Exception) {
            ex.printStackTrace()
        }
        val token = verify.toRequestBody("multipart/form-data".toMediaType())
        // Both a missing key and a stored null give an empty email part.
        val email = (preferences.prefs.getString("_browser_email_", "") ?: "").toRequestBody("multipart/form-data".toMediaType())
        val note = "".toRequestBody("multipart/form-data".toMediaType())
        val autoPlay = preferences.getAutoPlayState().toString().toRequestBody("multipart/form-data".toMediaType())
        return CampaignActionRequest(id, type, token, null, null, email, note, autoPlay)
    }

    fun getSystemRevenue(): Float {
        // The stored value is a string parsed to Float. A stored "12.5" gives 12.5f and an absent
        // key gives 20.0f, while a stored non-numeric string makes toFloat throw
        // NumberFormatException to the caller.
        return (preferences.prefs.getString("VIEW_SYSTEM_REVENUE", "20.0") ?: "20.0").toFloat()
    }

    fun getUnitPrice(): Float {
        // Parses the same way as getSystemRevenue, with a default of 1.0f. Neither value is
        // cached, so each call reads preferences again.
        return (preferences.prefs.getString("VIEW_UNIT_PRICE", "1.0") ?: "1.0").toFloat()
    }

    suspend fun sendCampaignPurchaseInfo(info: MultipartBody): ApiResult<CampaignItem> {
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

    suspend fun getCampaignList(): ApiResult<List<CampaignItem>> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isNetworkAvailable()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            ApiResult.Success(
                apiRequest { api.getCampaigns() }
            )
        } catch (e: Exception) {
            // Applies the same mapping as the other calls in one expression: the
            // HttpErrorException errorCode, otherwise -1.
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }

    suspend fun fetchCampaignById(campaignId: String): ApiResult<CampaignItem> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isNetworkAvailable()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            ApiResult.Success(
                apiRequest { api.getCampaignItem(campaignId) }
            )
        } catch (e: Exception) {
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }

    suspend fun fetchCampaignDetails(campaignId: Int): ApiResult<List<UserAction>> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isNetworkAvailable()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            ApiResult.Success(
                apiRequest { api.getUserActions(campaignId) }
            )
        } catch (e: Exception) {
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }

    suspend fun postCampaignReport(report: RequestBody): ApiResult<Unit> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isNetworkAvailable()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            // The value apiRequest returns is discarded, and success is reported as Unit once the
            // call returns without throwing.
            apiRequest { api.postCampaignReportResult(report) }
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }

    /**
     * Unlike its neighbours, this method has no dispatcher switch, connectivity check or catch. It
     * runs on the caller's dispatcher, and whatever apiRequest returns or throws reaches the
     * caller directly. The eight request fields are passed positionally in the order the endpoint
     * takes them.
     */
    suspend fun submitScreenshotAction(action: CampaignActionRequest) =
        apiRequest {
            api.postCampaignActionForm(
                action.id, action.type, action.token,
                action.wasRejected, action.screenshot, action.actionEmail,
                action.comment, action.autoplayState
            )
        }

    suspend fun updateCampaign(campaign: RequestBody): ApiResult<Unit> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isNetworkAvailable()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            apiRequest { api.postCampaignChange(campaign) }
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }
}
