/*
 * Immutable error-state values: two texts, an image that may be null, and a refresh-button flag.
 */
package app.boost2

import android.graphics.drawable.Drawable

data class CampaignErrorData(
    val title: String,
    val description: String,
    val image: Drawable?,
    val showRefreshButton: Boolean
)
