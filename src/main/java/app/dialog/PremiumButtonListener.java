/*
 * Drives the buttons of PremiumFragment. The purchase path checks that a product is selected and
 * logs an analytics event. A signed-in user then gets billing product params built and handed to
 * the fragment's listener. A signed-out user instead gets a login dialog from the main view model,
 * carrying the product.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.zalraro.sub_for_sub.R;

import analytics.AnalyticsUtil;
import app.boost2.LoginData;
import purchase.PurchaseType;

import java.util.Collections;
import java.util.List;

/**
 * Type 0 starts a purchase and type 1 closes the screen. Any other value shows progress, hides the
 * content panel and refreshes premium status.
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
                ProductDetails product = premiumFragment.getSelectedProductDetails();
                // With nothing selected, the user gets an info dialog with the not-selected
                // message, and no event is logged.
                if (product == null) {
                    String message = premiumFragment.getString(R.string.msg_premium_not_selected);
                    premiumFragment.showDialog(message, "Info");
                } else {
                    AnalyticsUtil analyticUtil = premiumFragment.analyticUtil;
                    List<BillingFlowParams.ProductDetailsParams> list = null;
                    // analyticUtil must be set before the click: when it is null, throw null
                    // raises a NullPointerException and no purchase starts.
                    if (analyticUtil == null) {
                        throw null;
                    }
                    analyticUtil.logEvent("Premium_Subscription_Pack", product.getProductId());
                    // Signed in, the purchase params go to the listener. Signed out, the product
                    // goes to the main view model's login dialog, to be bought after the login.
                    if (premiumFragment.sharedPref.getAuthToken() != null) {
                        // A product whose type is not "subs", such as a one-time product, needs
                        // only its ProductDetails. A subscription also needs an offer token.
                        String productType = product.getProductType();
                        if (!productType.equals("subs")) {
                            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
                            builder.setProductDetails(product);
                            list = Collections.singletonList(builder.build());
                        } else {
                            // Only the first offer is used. A null offer list or a null first
                            // offer leaves list null, and the listener then receives null. An
                            // empty list makes get(0) throw IndexOutOfBoundsException.
                            List<ProductDetails.SubscriptionOfferDetails> offers = product.getSubscriptionOfferDetails();
                            if (offers != null) {
                                ProductDetails.SubscriptionOfferDetails offer = offers.get(0);
                                if (offer != null) {
                                    BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();
                                    builder.setProductDetails(product);
                                    String offerToken = offer.getOfferToken();
                                    // An offer with an empty or null token is rejected here rather
                                    // than handed on.
                                    if (TextUtils.isEmpty(offerToken)) {
                                        throw new IllegalArgumentException("offerToken can not be empty");
                                    }
                                    builder.setOfferToken(offerToken);
                                    list = Collections.singletonList(builder.build());
                                }
                            }
                        }
                        // The listener is optional, and without one the built params are dropped.
                        PremiumFragment.ProductListener purchaseListener = premiumFragment.getDismissListener();
                        if (purchaseListener != null) {
                            purchaseListener.onProductsUpdated(list);
                        }
                    } else {
                        // LoginData carries the product with PurchaseType.PREMIUM_PACK_PURCHASE,
                        // and its other three slots are left null.
                        premiumFragment.getMainViewModel()
                                .showLoginDialog(new LoginData(null, product, null, null, PurchaseType.PREMIUM_PACK_PURCHASE));
                    }
                }
                return;
            }
            case 1: {
                PremiumFragment premiumFragment = this.fragment;
                premiumFragment.dismiss();
                return;
            }
            default: {
                PremiumFragment premiumFragment = this.fragment;
                View progressBar = premiumFragment.getBinding().progressBar;
                // 0 is View.VISIBLE and 8 is View.GONE, so the progress bar shows and the
                // no-content panel hides before refreshStatus is requested.
                progressBar.setVisibility(0);
                View rootLayout = premiumFragment.getBinding().contentNoContent.rootLayout;
                rootLayout.setVisibility(8);
                premiumFragment.getPremiumViewModel().refreshStatus();
                return;
            }
        }
    }
}
