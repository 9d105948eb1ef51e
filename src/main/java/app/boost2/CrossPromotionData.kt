/*
 * Mutable record of display texts, an image string, a Double rating, a Long duration, an Int
 * reward, an applicationId and a downloaded flag.
 */
package app.boost2

data class CrossPromotionData(
    var title: String,
    var description: String,
    var image: String,
    var downloads: String,
    var rating: Double,
    var url: String,
    var duration: Long,
    var reward: Int,
    var isDownloaded: Boolean,
    var applicationId: String
)
