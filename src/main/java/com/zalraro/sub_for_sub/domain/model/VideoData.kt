/*
 * Holds a video's uid, thumbnail URL and title as immutable values.
 */
package com.zalraro.sub_for_sub.domain.model

data class VideoData(
    val uid: String,
    val thumbnailUrl: String,
    val title: String
)
