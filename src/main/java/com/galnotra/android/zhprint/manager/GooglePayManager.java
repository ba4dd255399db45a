/*
 * Wraps the Google Play Billing client for one screen or flow. The constructor checks Google Play
 * services first. Only on success does it build a BillingClient, with this object as the purchase
 * listener, and start connecting. Otherwise it shows or logs the problem and reports the raw code
 * through PayCallback. After onGooglePayServiceReady, callers query product details (in-app by id,
 * or the subscription id from AppBuildProvider), launch a purchase with buyProduct, and receive
 * the outcome asynchronously in onPurchasesUpdated, which forwards it to PayCallback. The query,
 * buy and consume methods use billingClient directly, so they assume the constructor took the
 * success path.
 */
package com.galnotra.android.zhprint.manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.talranex.resources.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import toast.ToastUtils;

import app.build3.AppBuildProvider;

import log.Logger;

import com.galnotra.android.base_lib.util.StringUtils;

/**
 * 谷歌/GP支付
 */
public class GooglePayManager implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePayManager";


    /**
     * Built only by initBillingClient, so it stays null when Play services were unavailable at
     * construction time.
     */
    public BillingClient billingClient;

    public Context context;

    /**
     * Receives every purchase and connection event. The constructor's failure branch and
     * onPurchasesUpdated call it without a null check; only the setup listener checks it for null.
     */
    public PayCallback payCallback;

    /**
     * Passes isStart as false, so availability problems are logged and reported to the callback
     * but no toast is shown.
     */
    public GooglePayManager(Context context, PayCallback payCallback) {
        this(context, false, payCallback);
    }


    /**
     * The order matters: initBillingClient must run before startServiceConnection, because the
     * connection call uses the client it creates. isStart only controls whether
     * handleAvailabilityResult shows a toast.
     */
    public GooglePayManager(Context context, boolean isStart, PayCallback payCallback) {
        this.context = context;
        this.payCallback = payCallback;
        int googlePlayAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        Logger.d(TAG + " 检查 Google Play 服务是否可用:" + googlePlayAvailable);
        if (googlePlayAvailable == ConnectionResult.SUCCESS) {
            initBillingClient();
            startServiceConnection();
        } else {
            // Runs before the callback, so the user sees the toast (when isStart is true) and the
            // caller still gets the raw ConnectionResult code.
            handleAvailabilityResult(googlePlayAvailable, isStart);
            payCallback.onGoogleServiceError(googlePlayAvailable);
        }
    }

    /**
     * Re-reads availability and always allows the toast. It does not build a client or reconnect,
     * even if services have since become available.
     */
    public void checkServiceStatus() {
        handleAvailabilityResult(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context), true);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // The null checks here only protect the log line; the branches below use billingResult
        // directly.
        Logger.d(TAG + " onPurchasesUpdated：" + (billingResult != null ? billingResult.toString() : "") + (purchases != null ? purchases.toString() : ""));
        // Success needs both an OK code and a non-null list. An OK code with a null list falls to
        // the last branch, so the caller gets onPurchaseFailed with code OK and null purchases.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // onPurchaseSuccess is called once per purchase, so an update carrying several
            // purchases calls it several times.
            for (Purchase purchase : purchases) {
                Logger.d(TAG + " 谷歌购买成功了="+purchase.getOriginalJson());
                payCallback.onPurchaseSuccess(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.d(TAG + " 谷歌购买取消了");
            payCallback.onPurchaseCancelled();
        } else {
            Logger.d(TAG + " 谷歌购买失败了：code=" + billingResult.getResponseCode() + " msg=" + billingResult.getDebugMessage());
            // purchases may be null or non-empty here; it is passed on unchanged so the caller can
            // inspect it.
            payCallback.onPurchaseFailed(billingResult.getResponseCode(), billingResult.getDebugMessage(), purchases);
        }

    }

    public final void initBillingClient() {
        // Enabling pending purchases for one-time products lets the library deliver purchases that
        // are not yet paid. setListener(this) routes every purchase update to onPurchasesUpdated.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases(pendingPurchasesParams).setListener(this).build();
    }

    /**
     * Maps a non-success code to a log line and, when isStart is true, a toast. SUCCESS does
     * nothing. Any code not listed below falls to the final branch, which puts the numeric code
     * into the message.
     */
    public final void handleAvailabilityResult(int playServiceAvailable, boolean isStart) {
        if (playServiceAvailable != ConnectionResult.SUCCESS) {
            if (playServiceAvailable == ConnectionResult.SERVICE_MISSING) {
                Logger.d(TAG + " 设备未安装 Google Play 服务");
                if (isStart) {
                    ToastUtils.show(R.string.str_gp_uninstall);
                }
            } else if (playServiceAvailable == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                Logger.d(TAG + " 需要更新 Google Play 服务");
                if (isStart) {
                    ToastUtils.show(R.string.str_gp_need_update);
                }
            } else if (playServiceAvailable == ConnectionResult.SERVICE_DISABLED) {
                Logger.d(TAG + " Google Play 服务被禁用");
                if (isStart) {
                    ToastUtils.show(R.string.str_gp_disabled);
                }
            } else if (playServiceAvailable == ConnectionResult.SERVICE_UPDATING) {
                Logger.d(TAG + " Google Play 服务正在更新，稍后再试");
                if (isStart) {
                    ToastUtils.show(R.string.str_gp_updating);
                }
            } else if (playServiceAvailable == ConnectionResult.SERVICE_INVALID) {
                Logger.d(TAG + " Google Play 服务版本不兼容");
                if (isStart) {
                    ToastUtils.show(R.string.str_gp_version_incompatibility);
                }
            } else {
                Logger.d(TAG + " Google Play 服务不可用，错误码: " + playServiceAvailable);
                if (isStart) {
                    // The code is passed as a format argument to the string resource, so the user
                    // sees the actual number.
                    ToastUtils.show(context.getResources().getString(R.string.str_gp_unavailable, playServiceAvailable));
                }
            }
        }
    }

    public final void startServiceConnection() {
        // The connection is asynchronous: the constructor returns before this listener runs, so
        // callers should wait for onGooglePayServiceReady before querying or buying.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.d(TAG + " 谷歌服务连接就绪");
                    if (payCallback != null) {
                        payCallback.onGooglePayServiceReady();
                    }
                } else {
                    Logger.d(TAG + " 谷歌服务连接失败：" + billingResult.toString());
                    if (payCallback != null) {
                        payCallback.onGooglePayServiceFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    }
                }
            }

            // A disconnect is ignored and nothing here reconnects. Later calls go to the same
            // client, and the failure surfaces in each call's own BillingResult.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }


    /**
     * The "inapp" literal is the same value as BillingClient.ProductType.INAPP, so this queries
     * one-time products.
     */
    public void queryAppProduct(String ist, ProductDetailsResponseListener productDetailResponseListener) {
        queryProductDetails(ist, "inapp", productDetailResponseListener);
    }

    public void queryAppProduct(List<String> ids, ProductDetailsResponseListener productDetailResponseListener) {
        queryProductDetails(ids, "inapp", productDetailResponseListener);
    }

    /**
     * Queries the single subscription product whose id comes from AppBuildProvider's build
     * configuration.
     */
    public void queryAppVIP(ProductDetailsResponseListener productDetailResponseListener) {
        queryProductDetails(AppBuildProvider.get().getAppVipProductId(), "subs", productDetailResponseListener);
    }

    public void queryProductDetails(String productId, String productType, ProductDetailsResponseListener productDetailResponseListener) {
        // Wraps the one id in a single-element list so that every overload ends in the list-based
        // query below.
        List<QueryProductDetailsParams.Product> productList = Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build());
        queryProductDetails(productList, productDetailResponseListener);
    }

    /**
     * Every id gets the same product type, so in-app and subscription ids must be queried in
     * separate calls.
     */
    public void queryProductDetails(List<String> productIds, String productType, ProductDetailsResponseListener productDetailResponseListener) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build());
        }
        queryProductDetails(productList, productDetailResponseListener);
    }

    /**
     * All query overloads end here. Results arrive asynchronously on the given listener, not as a
     * return value.
     */
    public void queryProductDetails(List<QueryProductDetailsParams.Product> productList, ProductDetailsResponseListener productDetailResponseListener) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailResponseListener);
    }

    /**
     * Returns null when productDetails is null. Otherwise it returns launchBillingFlow's result,
     * which only says whether the purchase screen could start; the actual purchase outcome arrives
     * later in onPurchasesUpdated.
     */
    public BillingResult buyProduct(Activity activity, String offerToken, ProductDetails productDetails) {
        if (productDetails != null) {
            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams
                    .newBuilder();
            builder.setProductDetails(productDetails);
            // An offer token is attached only when the caller supplied a non-empty one, which
            // subscription products need in order to pick a base plan or offer.
            if (!StringUtils.isEmpty(offerToken)) {
                builder.setOfferToken(offerToken);
            }
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                    builder
                            .build());
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            Logger.d(TAG + " 购买结果：" + billingResult.toString());
            return billingResult;
        }
        return null;
    }

    /**
     * Same flow as the overload above, but it picks the offer token itself. For a subscription
     * with, say, two offers, the first offer's token is used. An in-app product, or a subscription
     * with no offers, gets no token.
     */
    public BillingResult buyProduct(Activity activity, ProductDetails productDetails) {
        String offerToken = null;
        if (productDetails != null) {
            // The type is compared case-insensitively against SUBS. Any other type skips the offer
            // lookup.
            if (productDetails.getProductType().equalsIgnoreCase(BillingClient.ProductType.SUBS) && productDetails.getSubscriptionOfferDetails() != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
                if (offers != null && offers.size() > 0) {
                    offerToken = offers.get(0).getOfferToken();
                }
            }
            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams
                    .newBuilder();
            builder.setProductDetails(productDetails);
            if (!StringUtils.isEmpty(offerToken)) {
                builder.setOfferToken(offerToken);
            }
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                    builder
                            .build());
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
            Logger.d(TAG + " 购买结果：" + billingResult.toString());
            return billingResult;
        }
        return null;
    }


    /**
     * 消耗掉商品
     *
     * @param purchase
     */
    public void consumeAsyncPurchase(Purchase purchase, ConsumeResponseListener listener) {
        // Consuming a one-time purchase by its token lets the same product be bought again. The
        // result is delivered only to the listener passed in.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Queries only subscription purchases. A non-empty list goes to onBind. An empty list and a
     * failed query both go to onEmpty, so the caller cannot tell "no subscription" from "query
     * failed".
     */
    public void queryPurchases(PurchaseQueryCallback callback) {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult,
                            @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Logger.d(TAG + " 谷歌支付查询订阅信息成功");
                            // The size check keeps onBind for the case where at least one
                            // subscription exists.
                            if (purchases != null && purchases.size() > 0) {
                                for (Purchase purchase : purchases) {
                                    Logger.d(TAG + " 订阅信息:" + purchase.getOriginalJson());
                                }
                                if (callback != null) {
                                    callback.onBind(purchases);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onEmpty();
                                }
                            }

                        } else {
                            Logger.d(TAG + " 谷歌支付查询订阅信息失败");
                            if (callback != null) {
                                callback.onEmpty();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Looks up owned one-time purchases and consumes each one, so a product already owned does not
     * block the next purchase of it. Each consume result is only logged.
     */
    public void queryAndHandleUnConsumeProduct() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult,
                            @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Logger.d(TAG + " 谷歌支付查询内购商品信息成功");
                            if (purchases != null && purchases.size() > 0) {
                                for (Purchase purchase : purchases) {
                                    // Each purchase is consumed with its own asynchronous request,
                                    // and none of them waits for the others.
                                    consumeAsyncPurchase(purchase, new ConsumeResponseListener() {
                                        @Override
                                        public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                                            Logger.d(TAG + " 商品已被占用，需先消费，结果="+billingResult.toString());
                                        }
                                    });
                                }
                            }
                        } else {
                            // This branch handles the in-app query, but it logs the same message
                            // as the subscription query failure.
                            Logger.d(TAG + " 谷歌支付查询订阅信息失败");
                        }
                    }
                }
        );
    }

    /**
     * The null check covers the case where Play services were unavailable and no client was ever
     * built.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }


    /**
     * Receives purchase outcomes from onPurchasesUpdated, availability errors from the
     * constructor, and connection results from startServiceConnection.
     */
    public interface PayCallback {

        void onPurchaseSuccess(Purchase purchase);

        void onPurchaseCancelled();

        /**
         * code is the billing response code, msg is the library's debug message, and purchases may
         * be null.
         */
        void onPurchaseFailed(int code, String msg, List<Purchase> purchases);

        /**
         * Receives the raw ConnectionResult code returned by the Play services availability check.
         */
        void onGoogleServiceError(int playServiceAvailable);

        void onGooglePayServiceReady();

        /**
         * Called when billing setup finishes with a non-OK response code.
         */
        void onGooglePayServiceFailed(int code, String msg);

    }

    /**
     * Result of queryPurchases: onBind receives a non-empty list of subscription purchases, and
     * onEmpty covers both an empty list and a failed query.
     */
    public interface PurchaseQueryCallback {

        void onBind(List<Purchase> purchases);

        void onEmpty();

    }


}
