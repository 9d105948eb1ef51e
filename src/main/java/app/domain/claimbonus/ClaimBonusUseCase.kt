package app.domain.claimbonus

import types.BonusCategory
import app.boost2.ClaimedBonusData
import app.data.repository.ErrorMapper
import app.resource.Resource
import app.util3.flowOnContext
import data.remote.ProductService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ClaimBonusUseCase(
    private val billingRepo: ProductService,
    private val errorHandler: ErrorMapper
) {
    /**
     * Emits exactly one Resource: Success with the signed-in profile and the category, or Error
     * mapped from whatever was thrown. Work runs on the IO dispatcher.
     */
    operator fun invoke(category: BonusCategory): Flow<Resource<ClaimedBonusData>> {
        return flow {
            try {
                val profile = billingRepo.claimBonus(category) ?: throw IllegalStateException("The claim-bonus answer held no user")
                // Only ADMOB claims save the ad token, the one from the profile just
                // returned. If that call throws, Error is emitted instead of Success.
                if (category == BonusCategory.ADMOB) {
                    profile.billingProfile.admobToken?.let { billingRepo.saveAdmobToken(it) }
                }
                emit(Resource.Success(ClaimedBonusData(profile, category)))
            } catch (ex: Throwable) {
                emit(Resource.Error(errorHandler.toErrorEntity(ex)))
            }
        }.flowOnContext(Dispatchers.IO)
    }
}
