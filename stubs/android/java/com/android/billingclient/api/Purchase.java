/*
 * Plain stand-in for Google Play Billing (a purchase), which can't be had here. Only the members this app
 * calls; the behaviour and the test hooks are described in BillingClient.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Made by the stand-in only when a test's own call set a purchase (BillingClient.Testing). */
public final class Purchase {

    private final String orderId;
    private final String packageName;
    private final List<String> products;
    private final String purchaseToken;
    private final long purchaseTime;
    private final int purchaseState;
    private final boolean acknowledged;
    private final int quantity;

    Purchase(String orderId, String packageName, List<String> products, String purchaseToken,
             long purchaseTime, int purchaseState, boolean acknowledged, int quantity) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.products = Collections.unmodifiableList(new ArrayList<>(products));
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
        this.quantity = quantity;
    }

    Purchase acknowledged() {
        return new Purchase(orderId, packageName, products, purchaseToken, purchaseTime, purchaseState, true, quantity);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public int getQuantity() {
        return quantity;
    }

    /** A JSON text of the fields above. */
    public String getOriginalJson() {
        // The real method returns the JSON text that Google Play sent with the purchase. Here the
        // text is built from this object's fields, with each value put in as it is.
        StringBuilder ids = new StringBuilder();
        for (String p : products) ids.append(ids.length() == 0 ? "" : ",").append('"').append(p).append('"');
        return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName + "\",\"productIds\":[" + ids
                + "],\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"" + purchaseToken + "\",\"quantity\":" + quantity
                + ",\"acknowledged\":" + acknowledged + "}";
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + getOriginalJson();
    }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
