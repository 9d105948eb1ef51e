/*
 * Handles ProductService calls: products, transactions, review-video links and bonus claims. Each
 * call goes through ApiService inside SafeApiRequest's apiRequest, which yields the response
 * value. SharedPrefs is the only local state: saveAdmobToken writes to it, and claimBonus reads
 * stored ids from its raw sharedPreferences.
 */
package app.repository.impl

import app.boost2.TransactionData
import types.BonusCategory
import app.data.network.ApiService
import app.data.network.SafeApiRequest
import com.zalraro.sub_for_sub.common.Encrypt
import com.google.gson.Gson
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.TransactionExtra
import com.zalraro.sub_for_sub.data.model.User
import data.remote.ProductService
import okhttp3.MultipartBody
import prefs.SharedPrefs

class BillingRepoImpl(
    private val api: ApiService,
    private val preferences: SharedPrefs
) : SafeApiRequest(), ProductService {

    /**
     * The product type is always "subs"; nothing passed in changes it.
     */
    override suspend fun fetchProducts(): List<Product> = apiRequest {
        api.getProductsByType("subs")
    }

    // Product-related operations
    override suspend fun listProducts(currencyId: Int, isActive: Boolean?, isInStock: Boolean?): MutableList<Product> =
        apiRequest {
            // Null isActive or isInStock values are passed on as they are, and the result is
            // copied into a new MutableList.
            api.getProductsByCurrency(currencyId, isActive, isInStock)
        }.toMutableList()

    override suspend fun getProduct(productId: String): Product =  apiRequest {
        api.getProduct(productId)
    }

    /**
     * Output keeps the API's order, one TransactionData per transaction, with the id, category and
     * both dates converted with toString.
     */
    override suspend fun listTransactions(isFinished: Boolean): List<TransactionData> {

        // Fetch the list of transactions from API
        val transactions = apiRequest { api.getTransactions(isFinished) }

        // Create a list to hold TransactionData objects
        val transactionDataList = mutableListOf<TransactionData>()

        // Because of runCatching, a malformed or absent extra never stops the loop; joinedUser is
        // then null, so the name and picture are passed as null.
        for (transaction in transactions) {
            // A referral's extra is JSON text holding the friend who joined.
            val joinedUser = runCatching { Gson().fromJson(transaction.extra, TransactionExtra::class.java)?.joinedUser }.getOrNull()
            transactionDataList.add(
                TransactionData(
                    transaction.id.toString(), transaction.category.toString(), transaction.type,
                    transaction.amount, transaction.claimed, transaction.createdDate.toString(),
                    transaction.modifiedDate.toString(), joinedUser?.name, joinedUser?.picture
                )
            )
        }

        return transactionDataList
    }

    override suspend fun submitReviewVideo(videoUrl: String) {
        // Build the video link as a multipart form request
        val requestBody = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("video_url", videoUrl)  // Add the video_url to the request
        }.build()

        // Make the API request to submit the video link
        apiRequest {
            api.postReviewVideos(requestBody)
        }
    }

    override suspend fun saveAdmobToken(token: String) {
       preferences.setAdmobToken(value = token)
    }

    // Bonus-related operations
    override suspend fun claimBonus(category: BonusCategory): User {

        // ADMOB and FACEBOOK each read an id from a raw preference key, treating a missing value
        // as an empty string, and encrypt it; any other category sends an empty token without
        // encrypting.
        val token = when (category) {
            BonusCategory.ADMOB -> {
                val deviceId = preferences.sharedPreferences.getString("_admob_token_", "") ?: ""
                Encrypt().encrypt(deviceId)
            }
            BonusCategory.FACEBOOK -> {
                val applicationId = preferences.sharedPreferences.getString("_application_id_", "") ?: ""
                Encrypt().encrypt(applicationId)
            }
            else -> ""
        }

        val claimRequest = MultipartBody.Builder().apply {
            setType(MultipartBody.FORM)
            addFormDataPart("category", category.value)
            addFormDataPart("token", token)
        }.build()

        // The server's reply to the claim is returned as a User.
        return apiRequest {
            api.postClaimBonus(claimRequest)
        }
    }
}
