package app.pelvivo.view

import android.os.CountDownTimer
import app.resource.Resource
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewViewModel

// Publishes the seconds left to the view model's timeLeft every second.
class CampaignCountdownTimer(private val viewModel : ViewViewModel,private val timeLeft : Long,time : Long):CountDownTimer(time,1000){
    
    override fun onTick(millisUntilFinished: Long) {
        try{
                   // Integer division truncates, so 4500 ms left publishes 4.
                   viewModel.updateTimeLeft(millisUntilFinished / 1000)
        }catch (e: Exception){
                    e.printStackTrace()
                }
    }

    override fun onFinish() {
          // A timer built with timeLeft of zero or less only counts down. Submitting is skipped
          // when the result flow holds no data.
          if(timeLeft > 0){
            viewModel.updateTimeLeft(0)
              // Submit the campaign action for the campaign held by the result flow.
              val campaign = (viewModel.campaignResultFlow.value as? Resource.Success)?.data ?: return
              viewModel.submitCampaignAction(campaign, isViewRefresh = false)
          }
        }
}
