package app.campaign.request

/**
 * Only id carries an annotation name ("campaign") different from its property name.
 */
data class CampaignReportRequest(
    @g8.a_2 @g8.c_2("campaign")
    val id: String,
    @g8.a_2 @g8.c_2("category")
    val category: String,
    @g8.a_2 @g8.c_2("reason")
    val reason: String
)
