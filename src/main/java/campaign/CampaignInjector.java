/*
 * Single-method contract whose implementation fills a CampaignFragment's injected fields.
 */
package campaign;

import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment;

/**
 * HiltCampaignFragment casts its fragment component to this type to fill a CampaignFragment's fields.
 */
public interface CampaignInjector {
    void inject(CampaignFragment fragment);
}
