/*
 * Acts as one View.OnClickListener for twelve kinds of click. Each constructor fixes kind together
 * with a typed target and payload, and onClick casts them back by kind before handing the payload
 * to the target's listener or callback. Because both are stored as Object, the kind-to-type
 * pairing set in the constructors is what keeps the casts valid. Some branches skip the call when
 * the listener is null, while others call it unconditionally. The picker branch also dismisses its
 * dialog, the subscription branch opens the Play Store subscriptions page, and the banner branch
 * posts a purchase event to the main view model.
 */
package app.create;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.ProductDetails;
import com.zalraro.sub_for_sub.data.model.BannerData;
import com.zalraro.sub_for_sub.data.model.CampaignItem;
import com.zalraro.sub_for_sub.data.model.Product;
import com.zalraro.sub_for_sub.data.model.SKUDataContainer;
import com.zalraro.sub_for_sub.data.model.SubscriptionInfo;
import com.zalraro.sub_for_sub.data.model.UserAction;
import com.zalraro.sub_for_sub.domain.model.VideoData;
import com.zalraro.sub_for_sub.ui.create.CreateCoinView;
import com.zalraro.sub_for_sub.ui.link.HistoryView;
import com.zalraro.sub_for_sub.ui.link.LinkBoostView;
import com.zalraro.sub_for_sub.ui.main.MainViewModel;
import com.zalraro.sub_for_sub.view.BoostView;
import com.zalraro.sub_for_sub.view.CampaignDetailsView;
import com.zalraro.sub_for_sub.view.InAppProductView;

import java.util.List;

import app.banner.PromotionFragment;
import app.boost2.BoostData;
import app.boost2.CoinOfferData;
import app.choosevideo.VideoAdapter;
import app.dialog.BaseDialogFragment;
import app.dialog.PickerDialogFragment;
import app.dialog.PremiumFragment;
import app.dialog.PremiumPackDialog;
import app.dialog.SpecialOfferDialog;
import app.ui.flow.ConsumableEvent;
import kotlin.Pair;

// Shared click listener, kind selects the target and the payload it is given.
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Values 0 to 11, set only by the constructors; a value matching no case would make onClick do
     * nothing.
     */
    public final int kind;
    /**
     * Holds the listener that receives the click, except for kind 10, where it is the UserAction
     * data and the view is the payload.
     */
    public final Object target;
    /**
     * Data handed on to that listener; its runtime type must match kind, or onClick throws
     * ClassCastException.
     */
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CreateCoinView coinView = (CreateCoinView) this.target;
                CoinOfferData coinData = (CoinOfferData) this.payload;
                // The listener field must be set before clicks arrive, since it is called without
                // a null check.
                coinView.listener.onCoinSelected(coinData);
                break;
            }
            case 1: {
                PickerDialogFragment dialog = (PickerDialogFragment) this.target;
                String[] pickerList = (String[]) this.payload;
                // Any exception from dismissing, indexing or the listener itself is caught and
                // only printed, so the click fails quietly.
                try {
                    // dismiss runs before the listener is notified, and it runs even when no listener
                    // is set.
                    dialog.dismiss();
                    BaseDialogFragment.PickerListener listener = dialog.getPickerListener();
                    if (listener != null) {
                        // pickerPosition indexes pickerList directly, so a position outside the
                        // array throws into the catch below.
                        int index = dialog.pickerPosition;
                        listener.onValuePicked(pickerList[index], index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                PremiumPackDialog dialog = (PremiumPackDialog) this.target;
                // The list is handed over as is, without its elements being inspected.
                List products = (List) this.payload;
                PremiumPackDialog.OffersCallback listener = dialog.getCallback();
                if (listener != null) {
                    listener.onOffersLoaded(products);
                }
                break;
            }
            case 3: {
                PremiumFragment fragment = (PremiumFragment) this.target;
                SubscriptionInfo subsInfo = (SubscriptionInfo) this.payload;
                String sku = subsInfo.getSku();
                String url;
                // A null or empty SKU opens the general subscriptions page; otherwise the SKU and
                // this app's package name are added as query parameters, e.g. sku=gold&package=
                // followed by the package name.
                if (TextUtils.isEmpty(sku)) {
                    url = "https://play.google.com/store/account/subscriptions";
                } else {
                    url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                            sku, fragment.requireActivity().getPackageName());
                }
                // This string is Intent.ACTION_VIEW, so the system picks an app that handles the
                // https URL, and startActivity throws ActivityNotFoundException if none exists.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                fragment.startActivity(intent);
                break;
            }
            case 4: {
                SpecialOfferDialog dialog = (SpecialOfferDialog) this.target;
                List products = (List) this.payload;
                SpecialOfferDialog.OfferCallback listener = dialog.getCallback();
                if (listener != null) {
                    listener.onOffersSelected(products);
                }
                break;
            }
            case 5: {
                VideoAdapter adapter = (VideoAdapter) this.target;
                VideoData item = (VideoData) this.payload;
                VideoAdapter.OnVideoSelectedListener listener = adapter.getListener();
                if (listener != null) {
                    listener.onVideoSelected(item);
                }
                break;
            }
            case 6: {
                HistoryView historyView = (HistoryView) this.target;
                CampaignItem campaignData = (CampaignItem) this.payload;
                historyView.listener.onCampaignClick(campaignData);
                break;
            }
            case 7: {
                LinkBoostView linkBoostView = (LinkBoostView) this.target;
                BoostData boostData = (BoostData) this.payload;
                // Only the pack's Play product is passed on, not the whole BoostData.
                linkBoostView.listener.onProductClick(boostData.getProductDetails());
                break;
            }
            case 8: {
                PromotionFragment fragment = (PromotionFragment) this.target;
                BannerData bannerData = (BannerData) this.payload;
                MainViewModel model = fragment.getMainViewModel();
                Product productDto = bannerData.getProductDto();
                ProductDetails productDetails = bannerData.getProductDetails();
                // The backend Product and the Play ProductDetails travel together as one Pair
                // inside a ConsumableEvent, set on the view model rather than handled here.
                model.getPurchaseEvent().setValue(new ConsumableEvent<>(new Pair<>(productDto, productDetails)));
                break;
            }
            case 9: {
                BoostView boostView = (BoostView) this.target;
                SKUDataContainer skuDataContainer = (SKUDataContainer) this.payload;
                // As with kinds 0, 6 and 7, the listener is called with no null check, so it must
                // already be set.
                boostView.listener.onPurchase(skuDataContainer);
                break;
            }
            case 10: {
                // Target and payload are swapped compared with the other kinds: the UserAction
                // supplies the data, and the view holds the listener.
                UserAction userDetails = (UserAction) this.target;
                CampaignDetailsView detailsView = (CampaignDetailsView) this.payload;
                String screenshot = userDetails.getScreenshot();
                // The click does nothing unless there is both a screenshot and a listener.
                if (screenshot != null) {
                    CampaignDetailsView.ScreenshotListener listener = detailsView.listener;
                    if (listener != null) {
                        listener.onScreenshot(screenshot);
                    }
                }
                break;
            }
            case 11: {
                InAppProductView productView = (InAppProductView) this.target;
                SKUDataContainer skuDataContainer = (SKUDataContainer) this.payload;
                InAppProductView.PurchaseListener listener = productView.listener;
                if (listener != null) {
                    listener.onPurchase(skuDataContainer);
                }
                break;
            }
        }

    }

    public DispatchingClickListener(UserAction userDetails, CampaignDetailsView detailsView) {
        this.kind = 10;
        this.target = userDetails;
        this.payload = detailsView;
    }

    /**
     * Each constructor pairs one kind number with its argument types; the constructors are not
     * declared in kind order.
     */
    public DispatchingClickListener(CreateCoinView coinView, CoinOfferData coinData) {
        this.kind = 0;
        this.target = coinView;
        this.payload = coinData;
    }

    public DispatchingClickListener(HistoryView historyView, CampaignItem campaignData) {
        this.kind = 6;
        this.target = historyView;
        this.payload = campaignData;
    }

    public DispatchingClickListener(LinkBoostView linkBoostView, BoostData boostData) {
        this.kind = 7;
        this.target = linkBoostView;
        this.payload = boostData;
    }

    public DispatchingClickListener(BoostView boostView, SKUDataContainer skuDataContainer) {
        this.kind = 9;
        this.target = boostView;
        this.payload = skuDataContainer;
    }

    /**
     * Takes the same SKUDataContainer payload as the BoostView constructor, so only the target
     * type chooses between kind 9 and kind 11.
     */
    public DispatchingClickListener(InAppProductView productView, SKUDataContainer skuDataContainer) {
        this.kind = 11;
        this.target = productView;
        this.payload = skuDataContainer;
    }

    public DispatchingClickListener(PickerDialogFragment dialog, String[] pickerList) {
        this.kind = 1;
        this.target = dialog;
        this.payload = pickerList;
    }

    public DispatchingClickListener(PremiumPackDialog dialog, List products) {
        this.kind = 2;
        this.target = dialog;
        this.payload = products;
    }

    public DispatchingClickListener(PremiumFragment fragment, SubscriptionInfo subsInfo) {
        this.kind = 3;
        this.target = fragment;
        this.payload = subsInfo;
    }

    public DispatchingClickListener(SpecialOfferDialog dialog, List products) {
        this.kind = 4;
        this.target = dialog;
        this.payload = products;
    }

    public DispatchingClickListener(VideoAdapter adapter, VideoData item) {
        this.kind = 5;
        this.target = adapter;
        this.payload = item;
    }

    public DispatchingClickListener(PromotionFragment fragment, BannerData bannerData) {
        this.kind = 8;
        this.target = fragment;
        this.payload = bannerData;
    }
}
