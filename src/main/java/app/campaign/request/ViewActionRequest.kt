/*
 * Request body for a campaign view action, serialized by Gson. campaignId is sent as campaign,
 * autoPlayState as auto_play_state and actionMultiplier as action_multiplier, and token is the
 * only property that may be null.
 */
package app.campaign.request

data class ViewActionRequest(
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("type")
    var type: String,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("token")
    var token: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("campaign")
    var campaignId: Int,
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("auto_play_state")
    var autoPlayState: Boolean,
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("action_multiplier")
    var actionMultiplier: Boolean
)
