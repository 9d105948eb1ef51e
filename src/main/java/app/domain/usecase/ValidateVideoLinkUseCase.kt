/*
 * Turns a pasted video link, or a test video id, into one ViewState emission. It resolves the link
 * through the oembed lookup, pulls the video id out of the embed iframe's src, then fetches video
 * and channel details and builds a VideoResponse. Any exception, including a missing link or id,
 * is caught and emitted as an ErrorState rather than thrown to the collector. The whole block runs
 * on the IO dispatcher.
 */
package app.domain.usecase

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.ui.flow.ErrorMessageMapper
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.VideoDetails
import com.zalraro.sub_for_sub.data.model.VideoResponse
import data.remote.ChannelService
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ValidateVideoLinkUseCase(
    private val context: Context,
    private val channelService: ChannelService,
    private val errorMapper: ErrorMessageMapper
) {
    @SuppressLint("LongLogTag")

    operator fun invoke(link: String? = null, videoId4test: String? = null): Flow<ViewState<VideoResponse>> =
        flow {
            try {
                var videoId = ""
                // A non-null videoId4test skips the link and oembed lookup entirely.
                if (videoId4test == null) {
                    if (link.isNullOrEmpty())
                        throw Exception(context.getString(R.string.invalid_insert_link))
                    val oembed =
                        channelService.getOembed(link) ?: throw Exception(context.getString(R.string.invalid_insert_link))
                    val html = oembed.get("html").asString
                    // The video id is the third path segment of the embedded src URL
                    val urlPattern = "src=\"(.*?)\""
                    val pattern = Pattern.compile(urlPattern)
                    val matcher = pattern.matcher(html)
                    var url = ""
                    // If the html has no src attribute, url stays empty and no id can be taken
                    // from it.
                    if (matcher.find(0))
                        url = matcher.group(1) ?: ""
                    val uri = Uri.parse(url)
                    val pathSegments = uri.path?.split("/")
                    // For example, the path "/embed/abc123" splits into "", "embed" and "abc123",
                    // so index 2 is the id. A shorter path makes get throw, which the catch below
                    // turns into an ErrorState.
                    videoId = pathSegments?.get(2) ?: ""
                } else videoId = videoId4test

                // This check also covers an empty test id.
                if (videoId.isEmpty())
                    throw Exception(context.getString(R.string.invalid_insert_link))
                val videoDetails: VideoDetails =
                    channelService.getVideoDetails(videoId) ?: throw Exception(context.getString(R.string.invalid_insert_link))

                val channel = channelService.getChannelDetails(videoDetails.snippet.channelId)
                val video = channelService.buildVideoResponse(videoDetails, channel)
                emit(ViewState.ContentState(video))
            } catch (e: Exception) {
                // The mapper's page-not-found text is swapped for the invalid-link message, so a
                // nonexistent video reads as a bad link.
                val message = errorMapper.toErrorMessage(e).let {
                    if (it == "Page Not Found Error.")
                        context.getString(R.string.invalid_insert_link)
                    else it
                }
                emit(ViewState.ErrorState(message))
            }
        }.flowOn(Dispatchers.IO)
}
