/*
 * Declares suspend calls that fetch oEmbed JSON for a video URL, video details by id and channel
 * details by id. It also declares a step that merges a video result and a channel result, either
 * of which may be null, into one VideoResponse.
 */
package data.remote

import com.google.gson.JsonObject
import app.ui.flow.ApiException
import app.ui.flow.NoInternetException
import com.zalraro.sub_for_sub.data.model.ChannelDetails
import com.zalraro.sub_for_sub.data.model.VideoDetails
import com.zalraro.sub_for_sub.data.model.VideoResponse

/*
* Service that fetches channel and video details
*
* */
interface ChannelService {

    /**
     * Only the three fetch calls declare network and API exceptions; buildVideoResponse declares
     * none and returns a non-null VideoResponse.
     */
    @Throws(NoInternetException::class, ApiException::class)
    suspend fun getOembed(videoUrl: String): JsonObject?
    @Throws(NoInternetException::class, ApiException::class)
    suspend fun getVideoDetails(videoId: String): VideoDetails?
    @Throws(NoInternetException::class, ApiException::class)
    suspend fun getChannelDetails(channelId: String): ChannelDetails?
    suspend fun buildVideoResponse(
        videoRes: VideoDetails?,
        channelDetail: ChannelDetails?
    ): VideoResponse
}
