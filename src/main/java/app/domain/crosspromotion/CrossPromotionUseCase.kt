/*
 * Wraps the cross-promotion service in a cold flow: each collection fetches the list, maps it, and
 * emits exactly one ViewState.
 */
package app.domain.crosspromotion

import app.boost2.CrossPromotionData
import app.ui.flow.ErrorMessageMapper
import app.ui.flow.ViewState
import data.remote.CrossPromotionService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CrossPromotionUseCase(
    private val promotionService: CrossPromotionService,
    private val errorMapper: ErrorMessageMapper
) {
    /**
     * Emits one state: the promoted apps, each marked installed or not, or the error message.
     */
    operator fun invoke(): Flow<ViewState<List<CrossPromotionData>>> = flow {
        // A failure in either fetchCrossPromotions or mapCrossPromotions ends in a single
        // ErrorState carrying the mapped message instead of content.
        try {
            val promotions = promotionService.fetchCrossPromotions()
            emit(ViewState.ContentState(promotionService.mapCrossPromotions(promotions)))
        } catch (exception: Exception) {
            emit(ViewState.ErrorState(errorMapper.toErrorMessage(exception)))
        }
    }
}
