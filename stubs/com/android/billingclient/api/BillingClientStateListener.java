package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingClientStateListener (see BillingClient): the answer of
 * BillingClient.startConnection.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
