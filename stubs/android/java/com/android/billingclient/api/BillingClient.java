/*
 * Plain stand-in for Google Play Billing, which can't be had here. Only the members this app calls
 * (the suspend versions are in BillingClientKotlin.kt). Nothing is paid: a purchase completes only
 * when a test's own call set one.
 *
 * - startConnection: ready at once; onBillingSetupFinished(OK) follows on the main looper.
 * - queryProductDetailsAsync / queryProductDetails: answer OK for any product id asked for, with
 *   details made from the id (see ProductDetails).
 * - launchBillingFlow: returns OK (the flow "opened"), then the PurchasesUpdatedListener gets, on
 *   the main looper, USER_CANCELED with no purchases, unless a test called
 *   BillingClient.Testing.setNextPurchase(productId): then it gets OK and a new Purchase of that
 *   product (state PURCHASED, not acknowledged, quantity 1, a fresh token), or
 *   ITEM_ALREADY_OWNED while an unconsumed purchase of it exists. The setting serves one flow.
 * - queryPurchasesAsync: the purchases completed so far and not consumed, of the asked type.
 * - acknowledgePurchase / consumePurchase (suspend): by token; ITEM_NOT_OWNED for unknown ones.
 * - Calls on a client that is not connected answer SERVICE_DISCONNECTED.
 * Purchases are shared by all clients of the process (they are the "Play account" of the run).
 * Test hooks (BillingClient.Testing): setNextPurchase(productId), getPurchases(), reset().
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int DEVELOPER_ERROR = 5;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Test hooks: see the top of the file. */
    public static final class Testing {
        private Testing() {}

        /** The next purchase flow completes with a purchase of this product (null: it is canceled). */
        public static void setNextPurchase(String productId) {
            synchronized (STORE) {
                nextPurchase = productId;
            }
        }

        /** The purchases completed so far and not consumed. */
        public static List<Purchase> getPurchases() {
            synchronized (STORE) {
                List<Purchase> out = new ArrayList<>();
                for (Owned o : STORE) out.add(o.purchase);
                return Collections.unmodifiableList(out);
            }
        }

        /** Forgets the purchases and the pending setting. */
        public static void reset() {
            synchronized (STORE) {
                STORE.clear();
                nextPurchase = null;
            }
        }
    }

    private static final class Owned {
        Purchase purchase;
        final String type;

        Owned(Purchase purchase, String type) {
            this.purchase = purchase;
            this.type = type;
        }
    }

    private static final List<Owned> STORE = new ArrayList<>();
    private static String nextPurchase;
    private static int orderCounter;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    /**
     * Only clears ready, so startConnection can bring this same client back; in the library a
     * client that has been ended can't be reused.
     */
    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        BillingResult result = connectionResult();
        List<ProductDetails> list = result.getResponseCode() == BillingResponseCode.OK ? productDetails(params) : new ArrayList<>();
        post(() -> responseListener.onProductDetailsResponse(result, list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        BillingResult result = connectionResult();
        List<Purchase> list = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            synchronized (STORE) {
                for (Owned o : STORE) if (o.type.equals(params.productType)) list.add(o.purchase);
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(result, list));
    }

    /**
     * The activity argument is never used here, while the library opens its purchase screen over
     * it.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = connectionResult();
        if (result.getResponseCode() != BillingResponseCode.OK) return result;
        String productId;
        synchronized (STORE) {
            productId = nextPurchase;
            nextPurchase = null;
        }
        if (productId == null) {
            post(() -> listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.USER_CANCELED, "Purchase canceled (stand-in: unpaid)"), null));
            return result;
        }
        String type = params.productDetailsParamsList.get(0).productDetails.getProductType();
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            if (p.productDetails.getProductId().equals(productId)) type = p.productDetails.getProductType();
        }
        Purchase purchase = null;
        synchronized (STORE) {
            boolean owned = false;
            for (Owned o : STORE) owned |= o.purchase.getProducts().contains(productId);
            if (!owned) {
                int n = ++orderCounter;
                purchase = new Purchase(String.format("GPA.0000-0000-0000-%05d", n),
                        context == null ? "" : context.getPackageName(), Collections.singletonList(productId),
                        "token-" + UUID.randomUUID(), System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED, false, 1);
                STORE.add(new Owned(purchase, type));
            }
        }
        final Purchase done = purchase;
        post(() -> {
            if (done == null) {
                listener.onPurchasesUpdated(BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned"), null);
            } else {
                listener.onPurchasesUpdated(ok(), new ArrayList<>(Collections.singletonList(done)));
            }
        });
        return result;
    }

    // ---- used by the suspend functions of BillingClientKotlin.kt ----

    BillingResult connectionResult() {
        return ready ? ok() : BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected");
    }

    static List<ProductDetails> productDetails(QueryProductDetailsParams params) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.productList) list.add(ProductDetails.of(p.productId, p.productType));
        return list;
    }

    BillingResult acknowledge(AcknowledgePurchaseParams params) {
        if (!ready) return connectionResult();
        synchronized (STORE) {
            for (Owned o : STORE) {
                if (o.purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    o.purchase = o.purchase.acknowledged();
                    return ok();
                }
            }
        }
        return BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
    }

    BillingResult consume(ConsumeParams params) {
        if (!ready) return connectionResult();
        synchronized (STORE) {
            for (Owned o : STORE) {
                if (o.purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    STORE.remove(o);
                    return ok();
                }
            }
        }
        return BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
    }

    private static BillingResult ok() {
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the builder with nothing recorded; in the library this call enables pending
         * purchases, and build() refuses a builder where it was not called, a check this stub's
         * build() lacks.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(context, listener);
        }
    }
}
