/*
 * Holds one video's identifiers, title, thumbnail and channel details as plain strings.
 */
package com.zalraro.sub_for_sub.data.model

data class VideoResponse(
    val videoId: String,
    val videoTitle: String,
    val videoThumbnail: String,
    val channelId: String,
    val channelTitle: String,
    val channelDetails: String,
    val channelThumbnail: String
)
