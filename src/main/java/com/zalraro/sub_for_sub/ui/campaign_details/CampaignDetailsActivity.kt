/*
 * Shows who acted on one campaign: the campaign's JSON extra supplies the id and the toolbar
 * subtitle, and the view model loads the actions for that id. Three LiveData observers drive the
 * progress bar, the list and error toasts. The activity also serves as the rows' screenshot
 * listener. The observers are registered before the fetch, so its first loading and result values
 * are shown.
 */
package com.zalraro.sub_for_sub.ui.campaign_details

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import app.ad.CampaignDetailsActivityInjector
import app.base.HiltActivity
import app.binding.ActivityCampaignDetailsBinding
import app.dialog.ScreenshotDialog
import app.ratingprompt.ClickDispatcher
import app.ui.flow.EventObserver
import app.util3.makeInvisible
import app.util3.makeVisible
import com.google.gson.Gson
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.view.CampaignDetailsView

/**
 * The actions users took on one of the user's campaigns, opened from the campaigns list (extra
 * CAMPAIGN_DETAILS: the campaign as JSON); a row's screenshot opens in ScreenshotDialog.
 */
class CampaignDetailsActivity : HiltActivity(), CampaignDetailsView.ScreenshotListener {

    lateinit var binding: ActivityCampaignDetailsBinding

    val viewModel: CampaignDetailsViewModel by viewModels()

    /**
     * The activity itself is the rows' ScreenshotListener, so a tapped screenshot comes back to
     * onScreenshot.
     */
    private val adapter = CampaignDetailsAdapter(this)

    override fun inject(component: Any) = (component as CampaignDetailsActivityInjector).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCampaignDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recyclerView.adapter = adapter
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher(this))

        // Only a true value shows the bar; false or null hides it.
        viewModel.isLoading.observe(this) { loading ->
            if (loading == true) binding.progressBar.makeVisible() else binding.progressBar.makeInvisible()
        }
        viewModel.userActions.observe(this) { actions ->
            adapter.items = actions
            // The whole list is replaced, so every row is redrawn rather than diffed.
            adapter.notifyDataSetChanged()
        }
        viewModel.errorState.observe(this, EventObserver { message ->
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        })

        // Gson returns null when the extra is missing, which the check below handles by closing
        // the screen.
        val campaign = Gson().fromJson(intent.getStringExtra("CAMPAIGN_DETAILS"), CampaignItem::class.java)
        if (campaign == null) {
            finish()
            return
        }
        binding.toolbar.subtitle = campaign.video.title
        // The view model outlives a recreated activity and keeps the list it loaded.
        if (viewModel.userActions.value == null) {
            viewModel.fetchCampaignDetails(campaign.id)
        }
    }

    override fun onScreenshot(url: String) {
        val dialog = ScreenshotDialog()
        // The URL is handed over before show, so the dialog has it when it is created.
        dialog.imageUrl = url
        dialog.show(supportFragmentManager, "Screenshot")
    }
}
