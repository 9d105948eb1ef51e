package app.pelvivo.comment;

import android.view.View;

import app.binding.EarnCoinsBinding;
import app.boost2.LoginData;
import app.dialog.CheckingDialog;
import app.util.NavigationHelper;
import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.data.model.CampaignItem;

import purchase.PurchaseType;

/**
 * One click handler shared by several views of CommentFragment. Action 0 refreshes, 1 loads the
 * next campaign, 2 opens the campaign, 3 toggles autoplay, and any other value loads a reward ad.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final CommentFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        CommentFragment commentFragment = this.fragment;
        switch (i) {
            case 0: {
                commentFragment.getAnalyticUtil().logEvent("Subs_Frag_Refresh", null);
                EarnCoinsBinding binding = commentFragment.binding;
                View progressBar = binding.progressBar;
                // 0 is View.VISIBLE, so the progress bar shows while fetchCampaign runs.
                progressBar.setVisibility(0);
                commentFragment.getCommentViewModel().fetchCampaign();
                return;
            }
            case 1: {
                commentFragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Next", null);
                EarnCoinsBinding binding = commentFragment.binding;
                View progressBar = binding.progressBar;
                progressBar.setVisibility(0);
                commentFragment.getCommentViewModel().fetchCampaign();
                // Counts Next taps. Every seeNextClickCount-th tap reports the limit: with 5, that
                // is taps 5, 10 and 15. seeNextClickCount must not be 0, or the modulo throws
                // ArithmeticException.
                int nextClicks = commentFragment.pendingCount + 1;
                commentFragment.pendingCount = nextClicks;
                if (nextClicks % commentFragment.seeNextClickCount == 0) {
                    commentFragment.getMainViewModel().showInterstitial();
                    return;
                }
                return;
            }
            case 2: {
                CampaignItem campaignItem = commentFragment.campaignItem;
                // With no campaign loaded, the tap does nothing.
                if (campaignItem != null) {
                    // Without a stored user, the tap asks for a login instead of opening the
                    // browser.
                    if (commentFragment.getSharedPref().getAuthToken() != null) {
                        commentFragment.getAnalyticUtil().logEvent("Earn_Coin_Frag_Subscribe_Btn", null);
                        NavigationHelper.openBrowser(commentFragment.requireActivity(), campaignItem, "like", commentFragment.lastCount);
                        return;
                    }
                    commentFragment.getMainViewModel().showLoginDialog(new LoginData(null, null, null, null, PurchaseType.EARN_COIN));
                    return;
                }
                return;
            }
            case 3: {
                commentFragment.getAnalyticUtil().logEvent("Earn_Coin_Like_Autoplay", null);
                // Turning autoplay on needs credits. With no credits, the toggle stays off and
                // users without premium are offered a purchase.
                if (!commentFragment.getSharedPref().isAutoPlayEnabled()) {
                    if (commentFragment.getSharedPref().getAutoPlayLimit() > 0) {
                        EarnCoinsBinding binding = commentFragment.binding;
                        binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_on);
                        commentFragment.getSharedPref().setAutoPlayEnabled(true);
                        return;
                    }
                    EarnCoinsBinding binding = commentFragment.binding;
                    binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off);
                    commentFragment.getSharedPref().setAutoPlayEnabled(false);
                    if (!commentFragment.getSharedPref().isPremium()) {
                        String pack = commentFragment.getSharedPref().getLastShownSubsProductId();
                        // Falls back to the weekly pack when no premium SKU is stored.
                        if (pack == null) {
                            pack = "com.zalraro.sub_for_sub.weekly_pack";
                        }
                        commentFragment.getMainViewModel().fetchProductBySku(pack, "premium_pack");
                        return;
                    }
                    return;
                }
                // If autoplay is already on, the tap always turns it off, whatever the credits.
                EarnCoinsBinding binding = commentFragment.binding;
                binding.contentCampaign.autoPlayIcon.setImageResource(R.drawable.ic_toggle_off);
                commentFragment.getSharedPref().setAutoPlayEnabled(false);
                return;
            }
            default: {
                commentFragment.getAnalyticUtil().logEvent("Free_Coin_Admob", null);
                CheckingDialog checkingDialog = new CheckingDialog("Ad Loading", "Ad is loading. Please wait sometimes.");
                // The dialog is shown before loadAd, so it is on screen while the ad loads.
                commentFragment.loadingDialog = checkingDialog;
                checkingDialog.show(commentFragment.getChildFragmentManager(), "Reward Ad Loading Dialog");
                commentFragment.getRewardInterstitialAdLoader().loadAd();
                return;
            }
        }
    }

    public FragmentClickListener(CommentFragment commentFragment, int i) {
        this.action = i;
        this.fragment = commentFragment;
    }
}
