/*
 * Request body for reporting a campaign, serialized by Gson; the id property is written under the
 * JSON key campaign.
 */
package app.campaign.request

data class CampaignReportRequest(
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("campaign")
    val id: String,
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("category")
    val category: String,
    @com.google.gson.annotations.Expose @com.google.gson.annotations.SerializedName("reason")
    val reason: String
)
