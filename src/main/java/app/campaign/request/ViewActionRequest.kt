package app.campaign.request

/**
 * campaignId, autoPlayState and actionMultiplier carry annotation names that differ from their
 * property names.
 */
data class ViewActionRequest(
    @g8.a_2
    @g8.c_2("type")
    var type: String,
    @g8.a_2
    @g8.c_2("token")
    var token: String?,
    @g8.a_2
    @g8.c_2("campaign")
    var campaignId: Int,
    @g8.a_2 @g8.c_2("auto_play_state")
    var autoPlayState: Boolean,
    @g8.a_2 @g8.c_2("action_multiplier")
    var actionMultiplier: Boolean
)
