/*
 * Declares fetching raw cross-promotion entries over the network, then a separate suspend step
 * that maps them into CrossPromotionData.
 */
package data.remote

import app.boost2.CrossPromotionData
import app.ui.flow.ApiException
import app.ui.flow.NoInternetException
import com.zalraro.sub_for_sub.data.model.CrossPromotionApiResponse

/**
 * Interface for cross-promotions
 * */
interface CrossPromotionService{

    @Throws(NoInternetException::class, ApiException::class)
    suspend fun fetchCrossPromotions(): List<CrossPromotionApiResponse>

    /**
     * Unlike the fetch, mapping declares no exceptions.
     */
    suspend fun mapCrossPromotions(input: List<CrossPromotionApiResponse>): List<CrossPromotionData>
}
