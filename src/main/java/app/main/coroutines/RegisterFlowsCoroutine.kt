/*
 * Collects claimed-bonus view states for the main activity. For each content state that has data,
 * it refreshes the coin balance and shows a success snackbar with the awarded amount. That amount
 * is read from preferences under a key picked by bonus category. Error and empty states are
 * ignored.
 */
package app.main.coroutines

import types.BonusCategory
import app.boost2.ClaimedBonusData
import app.boost2.SnackBarData
import app.format.MessageFormatter
import types.MessageType
import app.ui.flow.ViewState
import app.util3.collectFlow
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.main.MainActivity
import java.util.Locale

suspend fun MainActivity.registerFlowsCoroutine() {
    viewModel.claimedBonusFlow.collectFlow {
        when (it) {
            is ViewState.ContentState -> {
                it.value?.let { data: ClaimedBonusData ->
                    val coins = data.user.billingProfile.coins
                    // Groups digits by the device locale, so 12345 coins shows as 12,345 in an
                    // English locale.
                    binding.coinsText.text = String.format(Locale.getDefault(), "%,d", coins)
                    val mainMsg = getString(R.string.label_earn_coins)
                    // The daily bonus key depends on the subscription check, and several
                    // categories share a key: video and ad rewards use one, while app download and
                    // Facebook use another.
                    val key = when (data.bonusCategory) {
                            BonusCategory.DAILY_BONUS -> if (prefsHelper.getCheckSubscription()) { "VIP_DAILY_BONUS_COINS" } else { "REGULAR_DAILY_BONUS_COINS" }
                            BonusCategory.REFER_BONUS -> "REFER_BONUS_COINS"
                            BonusCategory.ADMOB_AD_REWARD -> "ADMOB_VIDEO_AD_REWARD_COINS"
                            BonusCategory.APP_DOWNLOAD -> "APP_INSTALLATION_BONUS"
                            BonusCategory.VIDEO -> "ADMOB_VIDEO_AD_REWARD_COINS"
                            BonusCategory.FACEBOOK -> "APP_INSTALLATION_BONUS"
                            else -> ""
                    }
                    // The preference value stored under the key, or null if none is stored, is
                    // passed with the earn-coins label to build the snackbar text.
                    val subMsg = MessageFormatter.formatMessage(
                        arrayOf(prefsHelper.prefs.getString(key, null)),
                        1,
                        mainMsg,
                        "format(format, *args)"
                    )
                    showSnackBar(
                        SnackBarData(subMsg, MessageType.SUCCESS)
                    )
                }
            }
            is ViewState.ErrorState -> {}
            is ViewState.EmptyState -> {}
        }
    }
}
