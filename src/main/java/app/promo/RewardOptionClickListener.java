package app.promo;

import android.content.Context;
import android.view.View;

import analytics.AnalyticsUtil;

import app.boost2.LoginData;
import app.dialog.CheckingDialog;
import app.util.NavigationHelper;

import h6.e_2;

import purchase.PurchaseType;

import ui.review.ReviewVideoDialog;

/**
 * option 0 is invite, 1 is the rewarded ad, and any other value is the review video.
 */
public final class RewardOptionClickListener implements View.OnClickListener {
    public final FreeCoinFragment fragment;
    public final int option;


    @Override
    final public void onClick(View view) {
        switch (option) {
            case 0:
                FreeCoinFragment freeCoinFragment = this.fragment;
                int zeroValue = FreeCoinFragment.ZERO_VALUE;
                e_2.i(freeCoinFragment, "this$0");
                AnalyticsUtil analyticsUtil = freeCoinFragment.analyticUtil;
                // A null analyticUtil ends the click with an exception before any event is logged.
                if (analyticsUtil == null) {
                    e_2.q("analyticUtil");
                    throw null;
                }
                analyticsUtil.k("Free_Coin_Invite_Friend", null);
                // When a() is null, the share is skipped and LoginData with PurchaseType.INVITE
                // goes to s() instead.
                if (freeCoinFragment.getDefaultSharedPref().a() != null) {
                    String text = freeCoinFragment.getDefaultSharedPref().g();
                    // A null or empty g() text ends the click without sharing.
                    if (!(text == null || text.length() == 0)) {
                        Context context = freeCoinFragment.r0();
                        // g() is read again here, so it is null-guarded a second time.
                        String textToShare = freeCoinFragment.getDefaultSharedPref().g();
                        NavigationHelper.shareText(context, textToShare == null ? "" : textToShare, "");
                        return;
                    }
                    return;
                }
                freeCoinFragment.getMainViewModel().s(new LoginData(null, null, null, null, PurchaseType.INVITE, 15));
                return;
            case 1:
                FreeCoinFragment freeCoinFragment2 = this.fragment;
                int zeroValue2 = FreeCoinFragment.ZERO_VALUE;
                e_2.i(freeCoinFragment2, "this$0");
                AnalyticsUtil analyticsUtil2 = freeCoinFragment2.analyticUtil;
                if (analyticsUtil2 == null) {
                    e_2.q("analyticUtil");
                    throw null;
                }
                analyticsUtil2.k("Free_Coin_Admob", null);
                // Any exception from showing the dialog or starting the loader is printed and
                // swallowed. loadingDialog stays assigned even if showing fails.
                try {
                    CheckingDialog checkingDialog = new CheckingDialog("Ad Loading", "Ad is loading. Please wait sometimes.");
                    freeCoinFragment2.loadingDialog = checkingDialog;
                    checkingDialog.F0(freeCoinFragment2.z(), "Reward Ad Loading Dialog");
                    freeCoinFragment2.getRewardInterstitialAdLoader().a();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                FreeCoinFragment freeCoinFragment3 = this.fragment;
                int zeroValue3 = FreeCoinFragment.ZERO_VALUE;
                e_2.i(freeCoinFragment3, "this$0");
                // This uses the same a() check as the invite branch; null leads to LoginData with
                // PurchaseType.REVIEW.
                if (freeCoinFragment3.getDefaultSharedPref().a() != null) {
                    ReviewVideoDialog reviewVideoDialog = new ReviewVideoDialog();
                    // The dialog's results are forwarded to this fragment.
                    reviewVideoDialog.resultListener = new FragmentEventForwarder(freeCoinFragment3);
                    reviewVideoDialog.F0(freeCoinFragment3.z(), "Review Video Dialog");
                    return;
                } else {
                    freeCoinFragment3.getMainViewModel().s(new LoginData(null, null, null, null, PurchaseType.REVIEW, 15));
                    return;
                }
        }
    }

    public RewardOptionClickListener(FreeCoinFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

}
