/*
 * Describes one joined circle entry: its id, type and state, the linked video and channel, a view
 * duration, an optional response, and creation and modification times kept as strings.
 */
package com.zalraro.sub_for_sub.data.model

import g8.a_2
import g8.c_2

/**
 * Each field carries a snake_case key such as view_duration; circleResponse is the only nullable
 * field, so every other value must be supplied.
 */
data class JoinedCircle(
        @a_2
        @c_2("id")
        var id: Int,

        @a_2
        @c_2("type")
        var type: String,

        @a_2
        @c_2("state")
        var state: String,

        @a_2
        @c_2("video")
        var video: Video,

        @a_2
        @c_2("channel")
        var channel: Channel,

        @a_2
        @c_2("view_duration")
        var viewDuration: Int,

        @a_2
        @c_2("circle_response")
        var circleResponse: CircleResponse?,

        @a_2
        @c_2("created_date")
        var createdDate: String,

        @a_2
        @c_2("modified_date")
        var modifiedDate: String
)
