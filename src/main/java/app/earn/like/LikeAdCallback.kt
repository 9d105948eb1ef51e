package app.earn.like

import ads.AdListener
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.util3.launchCollect
import com.facebook.ads.AdError
import types.BonusCategory
import kotlinx.coroutines.flow.onEach

class LikeAdCallback(private val fragment: LikeFragment) : AdListener {

    /**
     * A failed dismiss or toast, for example on a detached fragment, is only logged and never
     * thrown.
     */
    override fun onAdFailed(error: AdError?) {
        try {
            fragment.loadingDialog.dismiss()
            Toast.makeText(fragment.r0(), "Video load failed. Please try again after sometimes.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The bonus is claimed only when a user id is stored; each emitted state goes to
     * actionChannel, collected in the view model's scope.
     */
    override fun requestBonus() {
        if (fragment.sharedPref.getUserId() != null) {
            val model = fragment.likeViewModel
            model.bonusRepository.claimBonus(BonusCategory.ADMOB)
                .onEach { state -> model.actionChannel.send(state) }
                .launchCollect(model.viewModelScope)
        }
    }

    override fun onAdClosed() {
        try {
            fragment.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reloading runs even if dismiss threw, so the next ad is requested.
        fragment.rewardInterstitialAdLoader.loadAd()
    }
}
