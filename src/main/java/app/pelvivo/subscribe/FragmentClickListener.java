/*
 * Handles clicks for several controls of SubscribeFragment, choosing the behaviour by the action
 * code given at construction. Each branch reads and writes the fragment's own fields and helpers
 * (binding, analytics, shared preferences, view models), so the fragment must be attached and its
 * binding set when a click arrives. Codes 0 to 3 cover refresh, next campaign, subscribe and the
 * autoplay toggle. Any other value shows a loading dialog and starts a rewarded ad load.
 */
package app.pelvivo.subscribe;

import android.view.View;

import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.data.model.CampaignItem;

import app.boost2.LoginData;
import app.dialog.CheckingDialog;
import app.util.NavigationHelper;

import purchase.PurchaseType;

public final class FragmentClickListener implements View.OnClickListener {

    public final int action;
    public final SubscribeFragment fragment;

    public FragmentClickListener(SubscribeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            default:
                fragment.getAnalyticUtil().logEvent("Free_Coin_Admob", null);
                // The new dialog is stored in fragment.loadingDialog, replacing any earlier
                // reference there.
                fragment.loadingDialog = new CheckingDialog(
                        "Ad Loading",
                        "Ad is loading. Please wait sometimes."
                );
                fragment.loadingDialog.show(fragment.getChildFragmentManager(), "Reward Ad Loading Dialog");
                fragment.getRewardInterstitialAdLoader().loadAd();
                break;
            case 0:
                fragment.getAnalyticUtil().logEvent("Subs_Frag_Refresh", null);
                fragment.binding.progressBar.setVisibility(View.VISIBLE);
                fragment.getSubscribeViewModel().fetchCampaign();
                break;
            case 1:
                fragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Next", null);
                fragment.binding.progressBar.setVisibility(View.VISIBLE);
                fragment.getSubscribeViewModel().fetchCampaign();
                // clickCount grows without reset, and an interstitial is shown on each multiple of
                // seeNextClickCount; e.g. with 3, clicks 3, 6 and 9 trigger it. seeNextClickCount
                // must be non-zero, or the modulo throws ArithmeticException.
                fragment.clickCount++;
                if (fragment.clickCount % fragment.seeNextClickCount == 0) {
                    fragment.getMainViewModel().showInterstitial();
                }
                break;
            case 2:
                CampaignItem currentItem = fragment.currentCampaign;
                // With no campaign loaded, the click does nothing; a null auth token opens the
                // login dialog instead of the browser.
                if (currentItem != null) {
                    if (fragment.getSharedPref().getAuthToken() != null) {
                        fragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Subscribe_Btn", null);
                        NavigationHelper.openBrowser(fragment.requireActivity(), currentItem, "subscribe", fragment.userCoins);
                    } else {
                        fragment.getMainViewModel().showLoginDialog(new LoginData(null, null, null, null, PurchaseType.EARN_COIN));
                    }
                }
                break;
            case 3:
                fragment.getAnalyticUtil().logEvent("Earn_Coin_Subs_Autoplay", null);
                // Turning autoplay on needs a positive limit. With none left, the toggle stays off
                // and, for non-premium users, a product is fetched, defaulting to the weekly pack
                // id when none was shown before. Turning it off needs no check.
                if (!fragment.getSharedPref().getAutoPlayState()) {
                    if (fragment.getSharedPref().getAutoPlayLimit() > 0) {
                        fragment.binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on);
                        fragment.getSharedPref().setAutoPlayState(true);
                    } else {
                        fragment.binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off);
                        fragment.getSharedPref().setAutoPlayState(false);
                        if (!fragment.getSharedPref().isPremium()) {
                            String product = fragment.getSharedPref().getLastShownSubsProductId();
                            if (product == null) {
                                product = "com.zalraro.sub_for_sub.weekly_pack";
                            }
                            fragment.getMainViewModel().fetchProductBySku(product, "premium_pack");
                        }
                    }
                } else {
                    fragment.binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off);
                    fragment.getSharedPref().setAutoPlayState(false);
                }
                break;
        }
    }
}
