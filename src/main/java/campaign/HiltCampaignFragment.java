/*
 * Supplies HiltFragment's inject hook by casting the component to CampaignInjector and this to
 * CampaignFragment. Any other subclass fails with ClassCastException when injected.
 */
package campaign;

import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment;

/**
 * Hilt base of CampaignFragment: on attach, its fragment component (a CampaignInjector) fills the
 * fragment's injected fields, and its view models come from Hilt's factory.
 */
public abstract class HiltCampaignFragment extends app.base.HiltFragment {
    @Override
    protected void inject(Object component) {
        ((CampaignInjector) component).inject((CampaignFragment) this);
    }
}
