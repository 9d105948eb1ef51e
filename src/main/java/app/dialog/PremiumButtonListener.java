package app.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalraro.sub_for_sub.R;
import com.zalraro.sub_for_sub.ui.main.MainViewModel;

import app.analytics.AnalyticUtil;
import app.model.PurchaseEvent;
import app.model.PurchaseType;

import java.util.List;

/**
 * Type 0 starts a purchase and type 1 only makes the final call. Any other value shows progress,
 * hides the validation layout and refreshes premium status.
 */
public final class PremiumButtonListener implements View.OnClickListener {
    public final int type;
    public final PremiumFragment fragment;

    public PremiumButtonListener(PremiumFragment premiumFragment, int type) {
        this.type = type;
        this.fragment = premiumFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                PremiumFragment premiumFragment = this.fragment;
                h6.e_2.i(premiumFragment, "this$0");
                g2.n_2 product = premiumFragment.selectedProduct;
                // If no product is chosen, a message is shown instead of purchasing.
                if (product == null) {
                    String message = premiumFragment.M(R.string.msg_premium_not_selected);
                    h6.e_2.h(message, "getString(...)");
                    premiumFragment.showMessageDialog(message, "Info");
                } else {
                    AnalyticUtil analyticUtil = premiumFragment.analyticUtil;
                    List list = null;
                    if (analyticUtil == null) {
                        h6.e_2.q("analyticUtil");
                        throw null;
                    }
                    analyticUtil.logEvent("Premium_Subscription_Pack", product.c);
                    // With a billing client, the purchase params go to the listener. Without one,
                    // the purchase is posted as an event to the main view model.
                    if (premiumFragment.getBillingManager().getBillingClient() != null) {
                        String productType = product.d;
                        // Non-subscription products need no offer token; subscriptions use the
                        // token of the first offer.
                        if (!productType.equals("subs")) {
                            g2.i_2.a_2.a_3 builder = new g2.i_2.a_2.a_3();
                            builder.b(product);
                            list = nb.f_2.c(builder.a());
                        } else {
                            // If the list is null, or its first offer is null, list stays null and
                            // the listener receives null. An empty list throws on get(0).
                            List offers = product.h;
                            if (offers != null) {
                                g2.n_2.d_2 offer = (g2.n_2.d_2) offers.get(0);
                                if (offer != null) {
                                    g2.i_2.a_2.a_3 builder = new g2.i_2.a_2.a_3();
                                    builder.b(product);
                                    String offerToken = offer.a;
                                    // An empty token is rejected before it reaches the builder.
                                    if (TextUtils.isEmpty(offerToken)) {
                                        throw new IllegalArgumentException("offerToken can not be empty");
                                    }
                                    builder.b = offerToken;
                                    list = nb.f_2.c(builder.a());
                                }
                            }
                        }
                        PremiumFragment.PurchaseListener purchaseListener = premiumFragment.purchaseListener;
                        if (purchaseListener != null) {
                            purchaseListener.onPurchase(list);
                        }
                    } else {
                        // 13 marks the constructor arguments left at their defaults
                        ((MainViewModel) premiumFragment.mainViewModelLazy.getValue())
                                .postEvent(new PurchaseEvent(null, product, null, null, PurchaseType.PREMIUM_PACK_PURCHASE, 13));
                    }
                }
                return;
            }
            case 1: {
                PremiumFragment premiumFragment = this.fragment;
                h6.e_2.i(premiumFragment, "this$0");
                premiumFragment.z0(false, false, false);
                return;
            }
            default: {
                PremiumFragment premiumFragment = this.fragment;
                h6.e_2.i(premiumFragment, "this$0");
                View progressBar = premiumFragment.getBinding().progressBar;
                h6.e_2.h(progressBar, "progressBar");
                // 0 is View.VISIBLE and 8 is View.GONE.
                progressBar.setVisibility(0);
                View rootLayout = (ConstraintLayout) premiumFragment.getBinding().containerValidation.rootLayout;
                h6.e_2.h(rootLayout, "rootLayout");
                rootLayout.setVisibility(8);
                premiumFragment.getPremiumViewModel().refreshStatus();
                return;
            }
        }
    }
}
