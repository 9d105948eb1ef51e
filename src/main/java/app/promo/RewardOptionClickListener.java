/*
 * Handles the reward options on FreeCoinFragment, chosen by option: 0 logs an invite event and
 * shares the stored refer link, 1 logs an ad event, shows a loading dialog and starts a rewarded
 * interstitial load, and any other value opens the review video dialog. The invite and review
 * paths need an auth token in the default shared prefs and otherwise ask the main view model for a
 * login dialog tagged with the matching PurchaseType.
 */
package app.promo;

import android.content.Context;
import android.view.View;

import analytics.AnalyticsUtil;

import app.boost2.LoginData;
import app.dialog.CheckingDialog;
import app.util.NavigationHelper;

import purchase.PurchaseType;

import ui.review.ReviewVideoDialog;

public final class RewardOptionClickListener implements View.OnClickListener {
    public final FreeCoinFragment fragment;
    public final int option;


    @Override
    final public void onClick(View view) {
        switch (option) {
            case 0:
                AnalyticsUtil analyticsUtil = fragment.analyticUtil;
                // throw null raises NullPointerException when the analytics field is unset, so
                // nothing else in this branch runs.
                if (analyticsUtil == null) {
                    throw null;
                }
                analyticsUtil.logEvent("Free_Coin_Invite_Friend", null);
                // Without an auth token, the share is skipped and LoginData with
                // PurchaseType.INVITE goes to showLoginDialog() instead.
                if (fragment.getDefaultSharedPref().getAuthToken() != null) {
                    String text = fragment.getDefaultSharedPref().getKeyReferLink();
                    // A null or empty refer link ends the click without sharing.
                    if (!(text == null || text.length() == 0)) {
                        Context context = fragment.requireContext();
                        // The link is read again here, so it is null-guarded a second time.
                        String textToShare = fragment.getDefaultSharedPref().getKeyReferLink();
                        NavigationHelper.shareText(context, textToShare == null ? "" : textToShare, "");
                        return;
                    }
                    return;
                }
                // LoginData carries only the purchase type; its four leading fields are left null.
                fragment.getMainViewModel().showLoginDialog(new LoginData(null, null, null, null, PurchaseType.INVITE));
                return;
            case 1:
                AnalyticsUtil analyticsUtil2 = fragment.analyticUtil;
                if (analyticsUtil2 == null) {
                    throw null;
                }
                analyticsUtil2.logEvent("Free_Coin_Admob", null);
                // Any exception from building or showing the dialog or starting the load is
                // printed and swallowed rather than propagated.
                try {
                    CheckingDialog checkingDialog = new CheckingDialog("Ad Loading", "Ad is loading. Please wait sometimes.");
                    // The dialog is stored on the fragment before show, so the field is set even
                    // if show or loadAd throws.
                    fragment.loadingDialog = checkingDialog;
                    checkingDialog.show(fragment.getChildFragmentManager(), "Reward Ad Loading Dialog");
                    fragment.getRewardInterstitialAdLoader().loadAd();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // Reached for every option other than 0 and 1.
            default:
                // This uses the same auth token check as the invite branch; null leads to LoginData
                // with PurchaseType.REVIEW.
                if (fragment.getDefaultSharedPref().getAuthToken() != null) {
                    ReviewVideoDialog reviewVideoDialog = new ReviewVideoDialog();
                    reviewVideoDialog.setResultListener(new FragmentEventForwarder(fragment));
                    reviewVideoDialog.show(fragment.getChildFragmentManager(), "Review Video Dialog");
                    return;
                } else {
                    fragment.getMainViewModel().showLoginDialog(new LoginData(null, null, null, null, PurchaseType.REVIEW));
                    return;
                }
        }
    }

    public RewardOptionClickListener(FreeCoinFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

}
