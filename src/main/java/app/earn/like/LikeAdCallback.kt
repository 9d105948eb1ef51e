package app.earn.like

import app.ads.AdListener
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.util3.launchCollect
import com.facebook.ads.AdError
import types.BonusCategory
import kotlinx.coroutines.flow.onEach

class LikeAdCallback(private val fragment: PelviVoFragment2) : AdListener {

    /**
     * A failed dismiss or toast, for example on a detached fragment, is only logged and never
     * thrown.
     */
    override fun onAdError(error: AdError) {
        try {
            fragment.loadingDialog.dismiss()
            Toast.makeText(fragment.requireContext(), "Video load failed. Please try again after sometimes.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The bonus is claimed only when the user is signed in; each emitted state goes to
     * actionChannel, collected in the view model's scope.
     */
    override fun onRewardEarned() {
        if (fragment.sharedPref.getAuthToken() != null) {
            val model = fragment.likeViewModel
            model.claimBonusUseCase(BonusCategory.ADMOB)
                .onEach { state -> LikeClaimBonusCoroutine(model, state) }
                .launchCollect(model.viewModelScope)
        }
    }

    override fun onAdLoaded() {
        try {
            fragment.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Showing runs even if dismiss threw, so the loaded ad is shown.
        fragment.rewardInterstitialAdLoader.show()
    }
}
