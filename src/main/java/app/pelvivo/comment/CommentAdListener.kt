/*
 * Handles rewarded-ad events for the comment screen. Earning a reward claims the ADMOB bonus for a
 * signed-in user and passes a success to the view model. A load closes the loading dialog and
 * shows the ad, and a load error closes the dialog and tells the user.
 */
package app.pelvivo.comment

import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.ads.AdListener
import types.BonusCategory
import app.resource.Resource
import com.facebook.ads.AdError
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CommentAdListener(val fragment: CommentFragment): AdListener {
    override fun onRewardEarned() {
        // Without an auth token, the reward is dropped and no claim is made.
        if (fragment.sharedPref.authToken != null) {
            val viewModel = fragment.commentViewModel
            // The claim flow runs in the view model's scope, not the fragment's. Loading and Error
            // results are ignored.
            viewModel.claimBonusUseCase!!(BonusCategory.ADMOB)
                .onEach { result ->
                    when (result) {
                        is Resource.Loading -> {

                        }

                        is Resource.Success -> {
                            viewModel.claimBonus(result)
                        }

                        is Resource.Error -> {

                        }
                    }
                }
                .launchIn(viewModel.viewModelScope)
        }
    }

    override fun onAdLoaded() {
        // A failed dismiss is only logged, so the loaded ad is still shown.
        try {
            fragment.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fragment.rewardInterstitialAdLoader.show()
    }

    override fun onAdError(error: AdError) {
        // Dismiss and the toast share one try block, so if dismiss throws, no toast is shown.
        try {
            fragment.loadingDialog.dismiss()
            Toast.makeText(
                fragment.requireContext(),
                "Video load failed. Please try again after sometimes.",
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
