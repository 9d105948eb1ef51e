/*
 * Plain stand-in for Google Play Billing (listener of the connection), which can't be had here. Only the members this app
 * calls; the behaviour and the test hooks are described in BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
