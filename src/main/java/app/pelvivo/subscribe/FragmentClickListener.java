package app.pelvivo.subscribe;

import android.view.View;
import android.widget.ImageView;

import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.data.model.CampaignItem;

import app.binding.EarnCoinsBinding;
import app.boost2.LoginData;
import app.dialog.CheckingDialog;
import app.util.NavigationHelper;

import h6.e_2;

import types.PurchaseType;

/**
 * One listener class serves several buttons. The action value chosen at construction picks the
 * branch.
 */
public final class FragmentClickListener implements View.OnClickListener {

    public final int action;
    public final SubscribeFragment fragment;

    public FragmentClickListener(SubscribeFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int actionId = 0;

        switch (action) {
            // Any action other than 0 to 3 starts the reward ad flow.
            default:
                actionId = SubscribeFragment.DEFAULT_INDEX;
                e_2.i(fragment, "this$0");
                fragment.getAnalyticUtil().logEvent("Free_Coin_Admob", null);
                // The loading dialog is shown before loadAd, so it is already up while the ad
                // loads.
                fragment.bannerAdHelper = new CheckingDialog(
                        "Ad Loading",
                        "Ad is loading. Please wait sometimes."
                );
                fragment.bannerAdHelper.F0(fragment.z(), "Reward Ad Loading Dialog");
                fragment.getRewardAdLoader().loadAd();
                break;
            case 0:
                actionId = SubscribeFragment.DEFAULT_INDEX;
                e_2.i(fragment, "this$0");
                fragment.getAnalyticUtil().logEvent("Subs_Frag_Refresh", null);
                EarnCoinsBinding binding = fragment.binding;
                e_2.f(binding);
                View progressBar = binding.progressBar;
                e_2.h(progressBar, "progressBar");
                // The spinner is shown before the campaign reload starts. The view model
                // presumably hides it.
                progressBar.setVisibility(0);
                fragment.getSubscribeViewModel().loadCampaign();
                break;
            case 1:
                actionId = SubscribeFragment.DEFAULT_INDEX;
                e_2.i(fragment, "this$0");
                fragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Next", null);
                EarnCoinsBinding binding2 = fragment.binding;
                e_2.f(binding2);
                View progressBar2 = binding2.progressBar;
                e_2.h(progressBar2, "progressBar");
                progressBar2.setVisibility(0);
                fragment.getSubscribeViewModel().loadCampaign();
                // Counts every "next" click. The limit fires on each multiple of
                // seeNextClickCount: with 5, that is clicks 5, 10 and 15. It must be nonzero.
                fragment.clickCount++;
                if (fragment.clickCount % fragment.seeNextClickCount == 0) {
                    fragment.getMainViewModel().onSeeNextLimitReached();
                }
                break;
            case 2:
                actionId = SubscribeFragment.DEFAULT_INDEX;
                e_2.i(fragment, "this$0");
                CampaignItem currentItem = fragment.currentCampaign;
                // With no current campaign the click does nothing.
                if (currentItem != null) {
                    if (fragment.getSharedPref().getLoggedInUser() != null) {
                        fragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Subscribe_Btn", null);
                        NavigationHelper.openCampaign(fragment.q0(), currentItem, "subscribe", fragment.currentCampaignId);
                    } else {
                        // A user who is not logged in is asked to log in instead of opening the
                        // campaign.
                        fragment.getMainViewModel().requestLogin(new LoginData(null, null, null, null, PurchaseType.EARN_COIN, 15));
                    }
                }
                break;
            case 3:
                actionId = SubscribeFragment.DEFAULT_INDEX;
                e_2.i(fragment, "this$0");
                fragment.getAnalyticUtil().logEvent("Earn_Coin_Subs_Autoplay", null);
                // Toggle: if autoplay is on, it is switched off. If it is off, it is switched on
                // only with credits above zero. Otherwise it stays off, and a non-premium user is
                // offered a purchase.
                if (!fragment.getSharedPref().isAutoplayEnabled()) {
                    if (fragment.getSharedPref().getAutoplayCredits() > 0) {
                        EarnCoinsBinding binding3 = fragment.binding;
                        e_2.f(binding3);
                        ImageView button = binding3.campaignContent.autoplayToggle;
                        // The icon and the stored flag are set together so the toggle matches the
                        // preference.
                        button.setImageResource(R.drawable.ic_toggle_on);
                        fragment.getSharedPref().setAutoplayEnabled(true);
                    } else {
                        EarnCoinsBinding binding4 = fragment.binding;
                        e_2.f(binding4);
                        ImageView button2 = binding4.campaignContent.autoplayToggle;
                        button2.setImageResource(R.drawable.ic_toggle_off);
                        fragment.getSharedPref().setAutoplayEnabled(false);
                        if (!fragment.getSharedPref().isPremium()) {
                            String product = fragment.getSharedPref().getPremiumProductId();
                            if (product == null) {
                                // This fallback product id is used when none is stored.
                                product = "com.example.app.weekly_pack";
                            }
                            fragment.getMainViewModel().launchPurchase(product, "premium_pack");
                        }
                    }
                } else {
                    EarnCoinsBinding binding5 = fragment.binding;
                    e_2.f(binding5);
                    ImageView button3 = binding5.campaignContent.autoplayToggle;
                    button3.setImageResource(R.drawable.ic_toggle_off);
                    fragment.getSharedPref().setAutoplayEnabled(false);
                }
                break;
        }
    }
}
