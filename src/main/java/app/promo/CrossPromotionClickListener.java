/*
 * Forwards a click on a cross-promotion item to the adapter's listener, passing the captured
 * CrossPromotionData. Action 0 calls onCollectClick and any other value calls onInstallClick; when
 * host.listener is null the click does nothing.
 */
package app.promo;

import android.view.View;

import app.boost2.CrossPromotionData;

import h6.e_2;

public final class CrossPromotionClickListener implements View.OnClickListener {
    public final CrossPromoAdapter host;
    public final CrossPromotionData crossPromotionData;
    public final int action;


    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CrossPromoAdapter host = this.host;
                CrossPromotionData crossPromotionData = this.crossPromotionData;
                e_2.i(host, "this$0");
                e_2.i(crossPromotionData, "$crossPromotionData");
                // The listener is read at click time rather than at construction, so one set or
                // cleared after binding is honored.
                CrossPromoAdapter.Listener listener = host.listener;
                if (listener != null) {
                    listener.onCollectClick(crossPromotionData);
                }
                return;
            default:
                CrossPromoAdapter host2 = this.host;
                CrossPromotionData crossPromotionData2 = this.crossPromotionData;
                e_2.i(host2, "this$0");
                e_2.i(crossPromotionData2, "$crossPromotionData");
                CrossPromoAdapter.Listener listener2 = host2.listener;
                if (listener2 != null) {
                    listener2.onInstallClick(crossPromotionData2);
                }
        }
    }

    /**
     * action is fixed per instance, so one listener object serves exactly one button.
     */
    public CrossPromotionClickListener(CrossPromoAdapter host, CrossPromotionData crossPromotionData, int action) {
        this.action = action;
        this.host = host;
        this.crossPromotionData = crossPromotionData;
    }
}
