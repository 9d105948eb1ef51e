/*
 * Performs one campaign fetch for a collector: logs it, gets an item from the use case's
 * repository, randomizes its view duration and stamps its retrieval time, then emits Success. A
 * null item emits NotFound, and any thrown error is mapped by the use case's error handler and
 * emitted as Error.
 */
package campaign.usecase

import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import kotlinx.coroutines.flow.FlowCollector
import app.resource.Resource
import types.LikeType
import kotlin.math.abs
import kotlin.random.Random

class CampaignFetchCoroutine(
        private val useCase: CampaignFetchUseCase,
        private val likeType: LikeType
) {
    suspend operator fun invoke(collector: FlowCollector<Resource<CampaignItem>>) {
        try {
            // track the use case start
            useCase.trackCampaignFetch(likeType)
            // fetching the campaign from the repository; no item is reported as NotFound
            val response = useCase.campaignRepo.getCampaignItem(likeType)
                    ?: return collector.emit(Resource.Error(ErrorEntity.NotFound))
            // Adding a random extra to the view duration, capped at 15
            val viewDuration = response.viewDuration.toLong()
            // Example: viewDuration 30 and videoLength 100 give a difference of 70, capped to 15,
            // so the new duration is a random value from 30 to 44, since the upper bound of
            // nextLong is exclusive.
            var viewDifference = abs(response.videoLength - viewDuration)
            if (viewDifference > 15) viewDifference = 15
            // nextLong needs an upper bound above the lower one, so a zero difference keeps the
            // duration as it is.
            response.viewDuration = if (viewDifference == 0L) viewDuration.toInt()
            else Random.nextLong(viewDuration, viewDuration + viewDifference).toInt()
            response.campaignRetrieveTime = System.currentTimeMillis()

            collector.emit(
                    Resource.Success(response)
            )
        } catch (
                exception: Throwable
        ) {
            collector.emit(
                    Resource.Error(
                            useCase.errorHandler.toErrorEntity(exception)
                    )
            )
        }


    }
}
