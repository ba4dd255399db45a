package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's ConsumeResponseListener (see BillingClient): the answer of
 * BillingClient.consumeAsync.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
