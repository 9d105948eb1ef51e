/*
 * Prices a campaign from the counts and duration a user picks, and publishes the result as a
 * CampaignDataContainer through campaignLive. Each get…Value method turns a stored picker position
 * into a number: it reads a JSON string array from shared preferences and takes the element at the
 * index the campaign repository keeps. buildCampaign combines repository factors, per-unit prices
 * from the same preferences and the duration into one integer price, keeps the container in
 * campaignContainer and hands it to _campaignData. loadInitialData is launched in viewModelScope
 * on construction.
 */
package com.zalraro.sub_for_sub.ui.create_campaign

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.zalraro.sub_for_sub.data.model.CampaignDataContainer
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.data.model.VideoResponse
import app.core.main.ui.campaign.loadInitialData
import app.core.main.util.Event
import app.core.main.data.repository.CampaignRepository
import app.core.main.data.repository.ProfileRepository
import app.core.main.data.repository.YoutubeRepository
import kotlinx.coroutines.launch
import x.r.p

class CreateCampaignViewModel(
    application: Application,
    private val youtubeRepository: YoutubeRepository,
    private val campaignRepository: CampaignRepository,
    private val profileRepository: ProfileRepository
) : AndroidViewModel(application) {

    private val context = application.applicationContext

    private val _message = p<Event<String>>()
    val message: LiveData<Event<String>>
        get() = _message

    private val _loading = p<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _success = p<Event<Unit>>()
    val success: LiveData<Event<Unit>>
        get() = _success

    private val _videoResponse = p<Event<VideoResponse>>()
    val videoResponse: LiveData<Event<VideoResponse>>
        get() = _videoResponse

    private val _userData = p<User?>()
    private var user: User? = null

    private val _campaignData = p<CampaignDataContainer>()
    val campaignLive: LiveData<CampaignDataContainer>
        get() = _campaignData
    private var campaignContainer: CampaignDataContainer? = null

    private val _unit = p<Event<Unit>>()
    val unit: LiveData<Event<Unit>>
        get() = _unit

    private val _finish = p<Event<Unit>>()
    val finish: LiveData<Event<Unit>>
        get() = _finish

    init {
        viewModelScope.launch {
            loadInitialData()
        }
    }

    /**
     * Requires DURATION_NUMBER_PICKER_ITEMS to hold a JSON array of integer strings and
     * durationIndex() to fall inside it; for a stored ["15","30","60"] and index 1 the result is
     * 30.
     */
    fun getDurationValue (): Int {
        val json = campaignRepository.sharedPrefs.preferences.getString("DURATION_NUMBER_PICKER_ITEMS", null)
        val items = Gson().fromJson(json, Array<String>::class.java)
        return items[campaignRepository.durationIndex()].toInt()
    }

    /**
     * Same lookup over LIKE_NUMBER_PICKER_ITEMS and likeIndex(); a missing key, an out-of-range
     * index or a non-numeric element makes the call throw rather than return a default.
     */
    fun getLikeValue (): Int {
        val json = campaignRepository.sharedPrefs.preferences.getString("LIKE_NUMBER_PICKER_ITEMS", null)
        val items = Gson().fromJson(json, Array<String>::class.java)
        return items[campaignRepository.likeIndex()].toInt()
    }

    /**
     * Subscriber counterpart of the two lookups above, keyed by SUBS_NUMBER_PICKER_ITEMS and
     * subscriberIndex().
     */
    fun getSubscriberValue (): Int {
        val json = campaignRepository.sharedPrefs.preferences.getString("SUBS_NUMBER_PICKER_ITEMS", null)
        val items = Gson().fromJson(json, Array<String>::class.java)
        return items[campaignRepository.subscriberIndex()].toInt()
    }

    fun buildCampaign(subs: Int, likes: Int, views: Int, duration: Int, display: String) {

        // display selects the formula, and only the count matching it multiplies the per-unit
        // cost; an unrecognised display gives a price of 0, and toInt() truncates any fraction.
        val price: Int
        when (display) {

            "subscribe" -> {
                // Per subscriber the cost is subscriberFactor times SUBS_UNIT_PRICE (1.0 if unset)
                // plus duration times durationPrice; factor 2, unit price "1.5", duration 30 and
                // durationPrice 0.1 give 3 + 3 = 6, so 10 subs cost 60.
                price = ((campaignRepository.subscriberFactor() * (campaignRepository.sharedPrefs.preferences.getString("SUBS_UNIT_PRICE", null)?.toFloat() ?: 1.0f)) + ((duration * campaignRepository.durationPrice()))).times(subs).toInt()
            }

            "like" -> {
                price = ((campaignRepository.likeFactor() * (campaignRepository.sharedPrefs.preferences.getString("LIKE_UNIT_PRICE", null)?.toFloat() ?: 1.0f) + ((duration* campaignRepository.durationPrice())))).times(likes).toInt()
            }

            "view" -> {
                // Views use no factor or unit price: duration 30 and 100 views at durationPrice
                // 0.1 give 300.
                price = ((duration*views) * campaignRepository.durationPrice()).toInt()
            }

            else -> price = 0
        }

        // available starts equal to the full price and the seventh field is fixed at "0"; every
        // value goes into the container as a string.
        val available = price
        campaignContainer = CampaignDataContainer(display, duration.toString(), subs.toString(), likes.toString(),
            views.toString(), price.toString(), 0.toString(), available.toString())

        if (campaignContainer != null) _campaignData.i(campaignContainer!!)

    }

}
