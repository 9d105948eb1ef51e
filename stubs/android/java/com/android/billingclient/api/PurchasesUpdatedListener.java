/*
 * Plain stand-in for Google Play Billing (listener of purchase updates), which can't be had here. Only the members this app
 * calls; the behaviour and the test hooks are described in BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
