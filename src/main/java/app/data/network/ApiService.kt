/*
 * Declares the Retrofit endpoints the app calls: Google sign-in, app config, cross-promotions,
 * billing products, purchases and transactions, campaigns and their actions, and video and channel
 * lookups. Every method is a suspend function returning retrofit2.Response, so a non-2xx status
 * comes back as a value rather than an exception. Callers such as SafeApiRequest.apiRequest then
 * decide whether to read body() or errorBody(). Relative paths resolve against the Retrofit base
 * URL, while getOembed uses an absolute URL. Several paths are shared by methods that differ only
 * in query filters or body format.
 */
package app.data.network

import app.campaign.request.CampaignReportRequest
import app.campaign.request.ViewActionRequest
import app.util3.TransactionResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import com.zalraro.sub_for_sub.data.model.AppConfigResponse
import com.zalraro.sub_for_sub.data.model.AuthRequest
import com.zalraro.sub_for_sub.data.model.AuthResponse
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ChannelDetails
import com.zalraro.sub_for_sub.data.model.CrossPromotionApiResponse
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.data.model.SubscriptionPurchaseRequest
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.data.model.UserAction
import com.zalraro.sub_for_sub.data.model.VideoDetails
import com.google.gson.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

interface ApiService {


    /**
     * Sends the AuthRequest as the request body; an AuthResponse is available in body() only when
     * the status is successful.
     */
    @POST("accounts/v1/google/")
     suspend fun postGoogleAuth(
        @Body request: AuthRequest
    ): Response<AuthResponse>

    @GET("core/v1/application-config/")
    suspend fun getAppConfig(): Response<AppConfigResponse>

    @GET("promo/v1/cross-promotions/")
     suspend fun getCrossPromotions(): Response<List<CrossPromotionApiResponse>>


    @GET("billing/v3/managed-products/")
     suspend fun getManagedProducts(): Response<List<Product>>

    @GET("accounts/v1/users/data/")
    suspend fun getUserData(): Response<User>

    /**
     * Purchase, subscribe and claim-bonus all post to billing routes and each returns a User in
     * the body.
     */
    @POST("billing/v3/purchase/")
    suspend fun postPurchase(@Body request: PurchaseRequest): Response<User>

    @POST("billing/v3/subscribe/")
     suspend fun postSubscribe(@Body request: SubscriptionPurchaseRequest): Response<User>

    @POST("billing/v3/claim-bonus/")
    suspend fun postClaimBonus(@Body body: RequestBody?): Response<User>


    @GET("billing/v3/managed-products/item/")
    suspend fun getProduct(@Query("product_id") productId: String): Response<Product>

    @GET("billing/v3/managed-products/")
    suspend fun getProductsByCurrency(
        @Query("currency") currencyType: Int,
        @Query("is_offer") isOffer: Boolean?,
        @Query("show_in_banner") showInBanner: Boolean?
    ): Response<List<Product>>

    /**
     * Repeating the "currency" key sends three currency parameters on one request, for example
     * currency=1&currency=2&currency=3.
     */
    @GET("billing/v3/managed-products/")
    suspend fun getProductsByCurrencies(
        @Query("currency") firstCurrencyType: Int,
        @Query("currency") secondCurrencyType: Int,
        @Query("currency") thirdCurrencyType: Int,
        @Query("is_offer") isOffer: Boolean,
        @Query("show_in_banner") showInBanner: Boolean
    ): Response<List<Product>>

    /**
     * Same path as the other product listings, filtered by the type query alone.
     */
    @GET("billing/v3/managed-products/")
    suspend fun getProductsByType(@Query("type") productType: String): Response<List<Product>>

    /**
     * The Boolean is written into the URL as claimed=true or claimed=false.
     */
    @GET("billing/v3/transactions/")
    suspend fun getTransactions(
        @Query("claimed") claimed: Boolean
    ): Response<List<TransactionResponse>>

    @POST("billing/v1/review-videos/")
    suspend fun postReviewVideos(@Body body: RequestBody): Response<Unit>


    //CAMPAIGN ROUTES
    @GET("campaign/v3/campaigns/")
     suspend fun getCampaigns(): Response<List<CampaignItem>>

    /**
     * Shares its path with getCampaignItemByType; this one selects the campaign by id, the other
     * by type.
     */
    @GET("campaign/v3/campaigns/item/")
    suspend fun getCampaignItem(@Query("id") campaignId: String): Response<CampaignItem>

    @GET("campaign/v3/campaigns/item/")
     suspend fun getCampaignItemByType(@Query("type") campaignType: String): Response<CampaignItem>

    @POST("campaign/v3/campaigns/")
     suspend fun postCampaign(@Body body: RequestBody): Response<CampaignItem>

    /**
     * The id is an Int here while getCampaignItem takes a String, and the reply is returned as a
     * raw, unparsed ResponseBody.
     */
    @DELETE("campaign/v3/campaigns/item/")
     suspend fun deleteCampaignItem(@Query("id") campaignId: Int): Response<ResponseBody>

    @GET("campaign/v3/campaigns/action/")
     suspend fun getUserActions(@Query("campaign_id") campaignId: Int): Response<List<UserAction>>

    /**
     * Shares its path with postCampaignActionForm; this one sends a typed body, the other sends a
     * multipart form.
     */
    @POST("campaign/v3/campaigns/action/")
     suspend fun postCampaignAction(@Body request: ViewActionRequest): Response<CampaignActionResponse>

    @POST("campaign/v3/campaigns/action/")
    @Multipart
     suspend fun postCampaignActionForm(

        @Part("campaign") campaign: RequestBody?,

        @Part("type") type: RequestBody?,

        @Part("token") token: RequestBody?,

        @Part("was_rejected") wasRejected: RequestBody?,

        @Part details: MultipartBody.Part?,

        @Part("action_email") actionEmail: RequestBody?,

        @Part("comment") comment: RequestBody?,

        @Part("auto_play_state") autoPlayState: RequestBody?
    ): Response<CampaignActionResponse>

    @POST("campaign/v3/campaigns/change/")
     suspend fun postCampaignChange(@Body body: RequestBody): Response<ResponseBody>

    /**
     * Both report methods post to one path: this one sends a typed CampaignReportRequest, and
     * postCampaignReportResult sends a prebuilt RequestBody and ignores the reply as Unit.
     */
    @POST("campaign/v3/campaigns/report/")
     suspend fun postCampaignReport(@Body request: CampaignReportRequest): Response<ResponseBody>

    @POST("campaign/v3/campaigns/report/")
     suspend fun postCampaignReportResult(@Body body: RequestBody): Response<Unit>

    //YOUTUBE ROUTES
    @GET("youtube/v1/videos/")
     suspend fun getVideoDetails(@Query("id") videoId: String): Response<VideoDetails>

    @GET("youtube/v1/channels/")
     suspend fun getChannelDetails(@Query("id") channelId: String): Response<ChannelDetails>

    /**
     * An absolute URL overrides the base URL, so this request goes straight to the YouTube oEmbed
     * endpoint, with the video link passed as the url query.
     */
    @GET("https://www.youtube.com/oembed")
     suspend fun getOembed(@Query("url") videoUrl: String): Response<JsonObject>

}
