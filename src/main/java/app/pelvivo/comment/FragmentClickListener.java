/*
 * Click handler shared by several buttons on a CommentFragment, where an int code given at
 * construction picks the behaviour. Each branch reads and writes the fragment's own state
 * (binding, click counter, campaign item, loading dialog) and calls its view models, shared
 * preferences and analytics.
 */
package app.pelvivo.comment;

import android.view.View;

import app.boost2.LoginData;
import app.dialog.CheckingDialog;
import app.util.NavigationHelper;
import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.data.model.CampaignItem;

import purchase.PurchaseType;

public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final CommentFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Codes 0 to 3 have their own branches, and any other value falls through to the
        // rewarded-ad branch.
        switch (action) {
            case 0: {
                fragment.getAnalyticUtil().logEvent("Subs_Frag_Refresh", null);
                // The progress bar shows while fetchCampaign runs.
                fragment.binding.progressBar.setVisibility(View.VISIBLE);
                fragment.getCommentViewModel().fetchCampaign();
                return;
            }
            case 1: {
                fragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Next", null);
                fragment.binding.progressBar.setVisibility(View.VISIBLE);
                fragment.getCommentViewModel().fetchCampaign();
                // Only this branch counts clicks. With seeNextClickCount 3, the interstitial shows
                // on the 3rd, 6th and 9th clicks. seeNextClickCount must not be zero, or the
                // modulo throws.
                int nextClicks = fragment.clickCount + 1;
                fragment.clickCount = nextClicks;
                if (nextClicks % fragment.seeNextClickCount == 0) {
                    fragment.getMainViewModel().showInterstitial();
                    return;
                }
                return;
            }
            case 2: {
                // The button does nothing while no campaign is loaded. With a campaign, a missing
                // auth token sends the user to the login dialog instead of the browser.
                CampaignItem campaignItem = fragment.campaignItem;
                if (campaignItem != null) {
                    if (fragment.getSharedPref().getAuthToken() != null) {
                        fragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Subscribe_Btn", null);
                        NavigationHelper.openBrowser(fragment.requireActivity(), campaignItem, "like", fragment.userCoins);
                        return;
                    }
                    fragment.getMainViewModel().showLoginDialog(new LoginData(null, null, null, null, PurchaseType.EARN_COIN));
                    return;
                }
                return;
            }
            case 3: {
                fragment.getAnalyticUtil().logEvent("Earn_Coin_Like_Autoplay", null);
                // Autoplay can only be switched on while the stored limit is positive. With a
                // limit of zero or below, the toggle is forced off, and a non-premium user is sent
                // to a product fetch instead.
                if (!fragment.getSharedPref().isAutoPlayEnabled()) {
                    if (fragment.getSharedPref().getAutoPlayLimit() > 0) {
                        fragment.binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on);
                        fragment.getSharedPref().setAutoPlayEnabled(true);
                        return;
                    }
                    fragment.binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off);
                    fragment.getSharedPref().setAutoPlayEnabled(false);
                    if (!fragment.getSharedPref().isPremium()) {
                        String pack = fragment.getSharedPref().getLastShownSubsProductId();
                        if (pack == null) {
                            // This is the default product id, used when no subscription product
                            // was shown before.
                            pack = "com.zalraro.sub_for_sub.weekly_pack";
                        }
                        fragment.getMainViewModel().fetchProductBySku(pack, "premium_pack");
                        return;
                    }
                    return;
                }
                // Autoplay was already on, so this click switches it off whatever the limit is.
                fragment.binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off);
                fragment.getSharedPref().setAutoPlayEnabled(false);
                return;
            }
            default: {
                fragment.getAnalyticUtil().logEvent("Free_Coin_Admob", null);
                CheckingDialog checkingDialog = new CheckingDialog("Ad Loading", "Ad is loading. Please wait sometimes.");
                // The dialog is stored on the fragment before the ad load starts, so the fragment
                // keeps a reference to it while the ad loads.
                fragment.loadingDialog = checkingDialog;
                checkingDialog.show(fragment.getChildFragmentManager(), "Reward Ad Loading Dialog");
                fragment.getRewardInterstitialAdLoader().loadAd();
                return;
            }
        }
    }

    public FragmentClickListener(CommentFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
