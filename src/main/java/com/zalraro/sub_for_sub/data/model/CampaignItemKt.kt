/*
 * Flattens a campaign's nested video and channel fields into one VideoResponse, passing them
 * positionally in constructor order.
 */
package com.zalraro.sub_for_sub.data.model

fun CampaignItem.toVideResponse(): VideoResponse {
    return VideoResponse(this.video.uid, this.video.title,
        this.video.thumbnailUrl, this.channel.uid, this.channel.title,
        this.channel.description, this.channel.thumbnailUrl)
}
