/*
 * Declares the single injection entry point that the activity component must provide for the
 * campaign details screen.
 */
package app.ad;

import com.zalraro.sub_for_sub.ui.campaign_details.CampaignDetailsActivity;

/**
 * CampaignDetailsActivity casts its activity component to this type to inject itself.
 */
public interface CampaignDetailsActivityInjector {
    void inject(CampaignDetailsActivity activity);
}
