/*
 * Handles clicks on the earn coin screen by reading and changing state on the PelviVoFragment2 it
 * was built with: its binding, click counters, current campaign item and loading dialog, plus the
 * view models, shared preferences, analytics and ad loader it exposes. Depending on actionId, a
 * click refreshes campaigns, counts next clicks toward an interstitial, opens the campaign or a
 * login dialog, toggles auto-play, or loads a reward ad. Every path logs an analytics event except
 * subscribe clicks without a campaign or without an auth token. The listener keeps no state of its
 * own.
 */
package app.earn.like;

import android.view.View;

import app.binding.EarnCoinsBinding;
import app.boost2.LoginData;
import app.dialog.CheckingDialog;
import purchase.PurchaseType;
import app.util.NavigationHelper;
import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.data.model.CampaignItem;

/** Click handler of the earn coin screen; the action id selects which button was pressed. */
public final class PelviVoClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 refreshes, 1 fetches again and counts the click, 2
     * subscribes to the current campaign, 3 toggles auto-play, and any other value loads a reward
     * ad.
     */
    public final int actionId;
    public final PelviVoFragment2 fragment;

    public PelviVoClickListener(PelviVoFragment2 fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PurchaseType purchaseType;
        switch (this.actionId) {
            case 0: {
                fragment.getAnalyticUtil().logEvent("Subs_Frag_Refresh", null);
                EarnCoinsBinding binding = fragment.binding;
                View progressBar = binding.progressBar;
                // The progress bar is shown before fetchCampaign runs.
                progressBar.setVisibility(View.VISIBLE);
                fragment.getLikeViewModel().fetchCampaign();
                return;
            }
            case 1: {
                fragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Next", null);
                EarnCoinsBinding binding = fragment.binding;
                View progressBar = binding.progressBar;
                progressBar.setVisibility(View.VISIBLE);
                fragment.getLikeViewModel().fetchCampaign();
                // The count goes up after the fetch starts; with seeNextClickCount 3 the
                // interstitial shows on clicks 3, 6 and 9. seeNextClickCount must be non-zero,
                // since % by zero throws ArithmeticException.
                fragment.initialCount++;
                if (fragment.initialCount % fragment.seeNextClickCount == 0) {
                    fragment.getMainViewModel().showInterstitial();
                    return;
                }
                return;
            }
            case 2: {
                // A null campaignItem makes the click do nothing at all, not even logging.
                CampaignItem campaignItem = fragment.campaignItem;
                if (campaignItem != null) {
                    // A non-null auth token counts as signed in: the campaign opens in the browser
                    // with the "like" type and the fragment's defaultCountText.
                    if (fragment.getSharedPref().getAuthToken() != null) {
                        fragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Subscribe_Btn", null);
                        NavigationHelper.openBrowser(fragment.requireActivity(), campaignItem, "like", fragment.defaultCountText);
                        return;
                    }
                    // Without a token, a login dialog opens with only the EARN_COIN purchase type
                    // set and the other four LoginData arguments null.
                    purchaseType = PurchaseType.EARN_COIN;
                    LoginData loginData = new LoginData(null, null, null, null, purchaseType);
                    fragment.getMainViewModel().showLoginDialog(loginData);
                    return;
                }
                return;
            }
            case 3: {
                fragment.getAnalyticUtil().logEvent("Earn_Coin_Like_Autoplay", null);
                // With auto-play off, it turns on only if the stored auto-play limit is above
                // zero; the icon and the stored state are changed together so they stay in step.
                if (!fragment.getSharedPref().getAutoPlayState()) {
                    if (fragment.getSharedPref().getAutoPlayLimit() > 0) {
                        EarnCoinsBinding binding = fragment.binding;
                        binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on);
                        fragment.getSharedPref().setAutoPlayState(true);
                        return;
                    }
                    // With no limit left, auto-play stays off, and a user whose subscription check
                    // is false is offered a product.
                    EarnCoinsBinding binding = fragment.binding;
                    binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off);
                    fragment.getSharedPref().setAutoPlayState(false);
                    if (!fragment.getSharedPref().getCheckSubscription()) {
                        // The last shown subscription product id is used, or a fixed default id
                        // when none is stored; "premium_pack" is passed as the second argument.
                        String packId = fragment.getSharedPref().getLastShownSubsProductId();
                        if (packId == null) {
                            packId = "com.zalraro.sub_for_sub.weekly_pack";
                        }
                        fragment.getMainViewModel().fetchProductBySku(packId, "premium_pack");
                        return;
                    }
                    return;
                }
                // Auto-play was on, so this click turns it off without looking at the limit.
                EarnCoinsBinding binding = fragment.binding;
                binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off);
                fragment.getSharedPref().setAutoPlayState(false);
                return;
            }
            default: {
                // Every actionId other than 0 to 3 lands here.
                fragment.getAnalyticUtil().logEvent("Free_Coin_Admob", null);
                // A new dialog replaces whatever loadingDialog held and is shown before loadAd()
                // starts.
                fragment.loadingDialog = new CheckingDialog("Ad Loading", "Ad is loading. Please wait sometimes.");
                CheckingDialog checkingDialog = fragment.loadingDialog;
                checkingDialog.show(fragment.getChildFragmentManager(), "Reward Ad Loading Dialog");
                fragment.getRewardInterstitialAdLoader().loadAd();
                return;
            }
        }
    }
}
