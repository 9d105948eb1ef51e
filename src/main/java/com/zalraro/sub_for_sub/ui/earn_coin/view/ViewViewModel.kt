/*
 * Runs the view-campaign screen: it fetches a campaign of the VIEW type on creation, counts down
 * the viewing time and submits the action. It can also claim a rewarded-ad bonus or report a video
 * the player failed on. Each request writes a Resource into a StateFlow, and the isViewRefresh
 * flag picks the pair that is written: campaign and submit on the first pass, view and action on
 * refresh. Merged flows split these into data and error streams for the UI. The multiplier starts
 * at the campaign reward, and a single CountDownTimer is shared, so fetching and resuming both
 * cancel the old timer first.
 */
package com.zalraro.sub_for_sub.ui.earn_coin.view

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.pelvivo.view.CampaignCountdownTimer
import app.pelvivo.view.ReportCampaignCoroutine
import app.pelvivo.view.SubmitAdActionCoroutine
import app.domain.claimbonus.ClaimBonusUseCase
import campaign.usecase.CampaignFetchUseCase
import campaign.usecase.CampaignReportUseCase
import campaign.usecase.ErrorDialogMapper
import campaign.usecase.ViewActionUseCase
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import com.zalraro.sub_for_sub.data.model.User
import app.resource.Resource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import prefs.SharedPrefs
import types.BonusCategory
import types.LikeType

class ViewViewModel(
    private val sharedPref: SharedPrefs,
    private val claimBonusUseCase: ClaimBonusUseCase,
    private val viewActionUseCase: ViewActionUseCase,
    private val campaignFetchUseCase: CampaignFetchUseCase,
    private val campaignReportUseCase: CampaignReportUseCase,
    private val errorDialogMapper: ErrorDialogMapper
) : ViewModel() {

    /**
     * Assigned by resumeTimer; cancelTimer guards against it still being unset.
     */
    lateinit var countDownTimer: CountDownTimer
    /**
     * Seconds left to watch. It is null until updateTimeLeft is called and is reset to null at the
     * start of every fetch, which keeps resumeTimer from starting.
     */
    private val _timeLeft = MutableStateFlow<Long?>(null)
    val timeLeftFlow = _timeLeft.asStateFlow()

    /**
     * Coins on offer: set to the campaign reward on each fetch result and scaled by
     * applyMultiplier.
     */
    private val _multiplier = MutableStateFlow<Int>(0)
    val multiplierFlow = _multiplier.asStateFlow()

    private val _campaignResult = MutableStateFlow<Resource<CampaignItem>>(Resource.Loading())
    val campaignResultFlow = _campaignResult.asStateFlow()

    private val _viewResult = MutableStateFlow<Resource<CampaignItem>>(Resource.Loading())
    val viewResultFlow = _viewResult.asStateFlow()

    private val _submitResult =
        MutableStateFlow<Resource<CampaignActionResponse>>(Resource.Loading())
    val submitResultFlow = _submitResult.asStateFlow()

    private val _userResult = MutableStateFlow<Resource<User>>(Resource.Loading())
    val userResultFlow = _userResult.asStateFlow()

    internal val _loading = MutableStateFlow<Boolean>(false)

    val loadingFlow: StateFlow<Boolean> = _loading.asStateFlow()

    private val _actionResult = MutableStateFlow<Resource<CampaignActionResponse>>(Resource.Loading())
    val actionResultFlow: StateFlow<Resource<CampaignActionResponse>> = _actionResult.asStateFlow()

    // The campaign and action results of both targets, split into data and errors.
    val campaignItemFlow = merge(campaignResultFlow, viewResultFlow).mapNotNull { (it as? Resource.Success)?.data }
    /**
     * Every StateFlow hands its current value to a new collector, so a fresh subscriber can get
     * the latest result of both sources. Loading values match neither cast and are dropped.
     */
    val errorFlow = merge(campaignResultFlow, viewResultFlow).mapNotNull { (it as? Resource.Error)?.error }
    val campaignActionFlow = merge(submitResultFlow, actionResultFlow).mapNotNull { (it as? Resource.Success)?.data }
    val unexpectedErrorFlow = merge(submitResultFlow, actionResultFlow).mapNotNull { (it as? Resource.Error)?.error }

    // The coins the current campaign pays, multiplier included.
    val rewardCoins = multiplierFlow

    /**
     * A missing preference gives 2, and a stored value that is not an integer makes toInt throw
     * while the view model is built.
     */
    val actionMultiplier =
        sharedPref.prefs.getString("ACTION_MULTIPLIER_VALUE", null)?.toInt() ?: 2

    init {
        // Runs on creation, so the first campaign loads into campaignResultFlow rather than
        // viewResultFlow.
        fetchCampaign(false)
    }

    public override fun onCleared() {
        // Stops the countdown so it cannot fire after the view model is gone.
        cancelTimer()
    }

    fun cancelTimer() {
        // Reading the lateinit field before resumeTimer assigns it would throw, hence the
        // isInitialized check.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
    }

    fun fetchCampaign(isViewRefresh: Boolean) {
        // Stops the old campaign's countdown before the next one is loaded.
        cancelTimer()
        val flow = campaignFetchUseCase(LikeType.VIEW).onStart {
            _loading.value = true
            // Cleared so that resumeTimer does nothing until the new time is set.
            _timeLeft.value = null
            if (isViewRefresh) {
                _viewResult.value = Resource.Loading()
            } else {
                _campaignResult.value = Resource.Loading()
            }
        }.onEach {
            if (isViewRefresh) {
                _viewResult.value = it
            } else {
                _campaignResult.value = it
            }
            // Any result that is not a success, Loading or Error, sets the multiplier to 0; a
            // reward of 15 sets it to 15.
            _multiplier.value = (it as? Resource.Success)?.data?.reward ?: 0
            _loading.value = false
        }.catch {
            // On an exception only the spinner is cleared, and the result flow stays Loading.
            _loading.value = false
        }
        flow.launchIn(viewModelScope)
    }

    // True when the current coin value is more than one reward's worth
    fun isMultiplierAffordable(): Boolean {
        // Falls back to 1 when the first campaign has not loaded. With integer division, a reward
        // of 10 and a multiplier of 20 give 2, which is true; a multiplier of 19 gives 1, which is
        // false.
        val reward = (_campaignResult.value as? Resource.Success)?.data?.reward ?: 1
        return ((_multiplier.value / reward) > 1)
    }

    fun isMultiplierVisible(): Boolean {
        // Only a stored "true", in any letter case, shows the multiplier; a missing or other value
        // hides it.
        return sharedPref.prefs.getString("ACTION_MULTIPLIER_VISIBILITY", null)
            ?.toBoolean() ?: false
    }

    fun applyMultiplier() {
        val currentMultiplier = _multiplier.value
        // There is no cap: with reward 5 and actionMultiplier 2, one call gives 10 and a second
        // gives 20, and the next fetch resets it to the reward.
        val newMultiplier = currentMultiplier * actionMultiplier
        _multiplier.value = newMultiplier
    }

    fun updateTimeLeft(timeLeft: Long) {
        _timeLeft.value = timeLeft
    }

    fun submitCampaignAction(campaignItem: CampaignItem, isViewRefresh: Boolean) {
        // Computed before the flow starts, from the multiplier as it stands now.
        val isMultiplierAffordable = isMultiplierAffordable()
        val flow = viewActionUseCase(campaignItem, isMultiplierAffordable).onStart {
            if (isViewRefresh) {
                _actionResult.value = Resource.Loading()
            } else {
                _submitResult.value = Resource.Loading()
            }
            _submitResult.value = Resource.Loading()
            _loading.value = true
        }.onEach {
            _loading.value = false
            if (isViewRefresh) {
                _actionResult.value = it
            } else {
                _submitResult.value = it
            }
        }.catch {
            // On an exception the chosen result flow returns to Loading, which both merged action
            // flows drop, so nothing is emitted.
            _loading.value = false
            if (isViewRefresh) {
                _actionResult.value = Resource.Loading()
            } else {
                _submitResult.value = Resource.Loading()
            }
        }
        flow.launchIn(viewModelScope)
    }

    /**
     * Counts down from the current time left while the video plays; at the end the action of
     * the loaded campaign is submitted. Nothing starts while no time left is set.
     */
    fun resumeTimer() {
        cancelTimer()
        // Returns without starting when no time left is set; 30 seconds becomes 30000 ms for the
        // timer.
        val seconds = _timeLeft.value ?: return
        countDownTimer = CampaignCountdownTimer(this, seconds, seconds * 1000).start()
    }

    /**
     * Reports the campaign whose video the player could not play; with fetchNext the next
     * campaign is fetched once the report is answered.
     */
    fun onCampaignActionPlayerError(campaignId: Int, reason: String, fetchNext: Boolean) {
        // The report is sent with the VIEW type's string, and each response is handed to
        // ReportCampaignCoroutine together with fetchNext.
        campaignReportUseCase(campaignId, LikeType.VIEW.type, reason).onEach {
            ReportCampaignCoroutine(fetchNext, this).invoke(it)
        }.launchIn(viewModelScope)
    }

    /**
     * Claims the rewarded-ad bonus; the updated user is published on userResultFlow.
     */
    fun submitAdmobAction() {
        claimBonusUseCase(BonusCategory.ADMOB).onStart {
            // Inside onStart, this is the flow collector, so the helper receives it and may emit
            // before the claim runs.
            SubmitAdActionCoroutine(this@ViewViewModel)(this)
        }.onEach {
            // The spinner is cleared on every emission, Loading included.
            _loading.value = false
            // Success keeps only the user from the claim data, while an Error is passed through
            // unchanged.
            _userResult.value = when (it) {
                is Resource.Success -> Resource.Success(it.data.user)
                is Resource.Error -> it
                is Resource.Loading -> Resource.Loading()
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The dialog is built for the VIEW type.
     */
    fun getErrorState(error: ErrorEntity) = errorDialogMapper.toErrorDialog(error, LikeType.VIEW)
}
