/*
 * Each lookup runs its ApiService call inside SafeApiRequest's apiRequest and returns what that
 * yields. buildVideoResponse joins the two replies. Channel id and title come from the channel
 * details and fall back to the video's snippet, while the channel description and thumbnail come
 * only from the channel details. The video thumbnail is the medium size and the channel one the
 * default size.
 */
package app.data.service

import app.data.network.ApiService
import app.data.network.SafeApiRequest
import com.google.gson.JsonObject
import com.zalraro.sub_for_sub.data.model.ChannelDetails
import com.zalraro.sub_for_sub.data.model.VideoDetails
import com.zalraro.sub_for_sub.data.model.VideoResponse
import data.remote.ChannelService

/**
 * Looks a YouTube link up through the oEmbed endpoint, then the video and its channel through the
 * backend's youtube/v1 routes.
 */
class ChannelServiceImpl(
    private val api: ApiService
) : SafeApiRequest(), ChannelService {

    override suspend fun getOembed(videoUrl: String): JsonObject = apiRequest {
        api.getOembed(videoUrl)
    }

    override suspend fun getVideoDetails(videoId: String): VideoDetails = apiRequest {
        api.getVideoDetails(videoId)
    }

    override suspend fun getChannelDetails(channelId: String): ChannelDetails = apiRequest {
        api.getChannelDetails(channelId)
    }

    /**
     * Missing details give empty strings.
     */
    override suspend fun buildVideoResponse(
        videoRes: VideoDetails?,
        channelDetail: ChannelDetails?
    ): VideoResponse = VideoResponse(
        videoId = videoRes?.id ?: "",
        videoTitle = videoRes?.snippet?.title ?: "",
        videoThumbnail = videoRes?.snippet?.thumbnails?.medium?.url ?: "",
        channelId = channelDetail?.id ?: videoRes?.snippet?.channelId ?: "",
        channelTitle = channelDetail?.snippet?.title ?: videoRes?.snippet?.channelTitle ?: "",
        channelDetails = channelDetail?.snippet?.description ?: "",
        channelThumbnail = channelDetail?.snippet?.thumbnails?.default?.url ?: ""
    )
}
