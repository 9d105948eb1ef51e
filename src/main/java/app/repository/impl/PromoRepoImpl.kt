/*
 * Fetches cross-promotion entries from ApiService and maps each one to CrossPromotionData. One
 * reward value read from SharedPrefs is applied to every item. A package name is taken from each
 * item's URL, and PackageManager is asked whether that package is installed to set isDownloaded.
 */
package app.repository.impl

import android.content.Context
import android.content.pm.PackageManager
import app.boost2.CrossPromotionData
import app.data.network.ApiService
import app.data.network.SafeApiRequest
import com.zalraro.sub_for_sub.data.model.CrossPromotionApiResponse
import data.remote.CrossPromotionService
import prefs.SharedPrefs

class PromoRepoImpl(
    private val context: Context,
    private val api: ApiService,
    private val preferences: SharedPrefs
) : SafeApiRequest(), CrossPromotionService {

    override suspend fun fetchCrossPromotions(): List<CrossPromotionApiResponse> = apiRequest {
        api.getCrossPromotions()
    }

    override suspend fun mapCrossPromotions(
        crossPromotionApiResponse: List<CrossPromotionApiResponse>,
    ): List<CrossPromotionData> {

        // The bonus is stored as a string; if the key is absent, every item's reward falls back to
        // 100.
        val bonus = preferences.sharedPreferences.getString("APP_INSTALLATION_BONUS", null)?.toInt() ?: 100

        return crossPromotionApiResponse.map { item ->

            // Strip the Play Store prefix to get the package name
            val packageName = if (item.url.startsWith("https://play.google.com/store/apps/details?id=")){
                // 46 is the length of the Play Store prefix, so ".../details?id=com.x" becomes
                // "com.x"; any other URL is used unchanged as the package name.
                item.url.substring(46)
            }  else item.url

            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // which is read as not downloaded.
            val isInstalled = try {
                context.packageManager.getApplicationInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

            CrossPromotionData(
                title = item.title,
                description = item.description,
                image = item.image,
                downloads = item.downloads,
                rating = item.rating,
                url = item.url,
                duration = item.duration,
                reward = bonus,
                applicationId = packageName,
                isDownloaded = isInstalled
            )
        }
    }
}
