/*
 * A Google Play Billing test screen: buttons query subscription or one-time product details
 * through GooglePayManager, cache the returned details by product id and show them as text in the
 * log view, and two purchase buttons look up a cached product and start the billing flow for it. A
 * purchase only starts after a query has put the needed id in the cache. The subscription button
 * is also gated by isPayEnable, which the manager's ready callback sets and certain purchase
 * failures clear. The manager's connection is ended in onDestroy.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.talranex.app.common.R;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.GooglePayManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import deviceinfo.JsonUtil;

import log.Logger;

import toast.ToastUtil;

public class PayBillingActivity extends BaseActivity {
    private GooglePayManager mPayManager;
    private AppCompatButton mBtInapp;
    private AppCompatButton mBtSubs;
    private AppCompatButton mBtSubscribe;
    private AppCompatButton mBtQuery;
    private TextView mTvLogClean;
    private TextView mTvLog;
    /**
     * Starts false and becomes true only in onGooglePayServiceReady; only the subscription
     * purchase button checks it.
     */
    private boolean isPayEnable = false;

    //谷歌支付产品key
    private final String inAppKey1 = "com.alsarel.printer.aigc_100_consumable";
    private final String inAppKey2 = "com.alsarel.printer.aigc_300_consumable";

    /**
     * Keyed by product id and rebuilt on each successful query, so a VIP query drops the in-app
     * entry and the reverse: after querying VIP, onPayInApp finds no inAppKey1 and does nothing.
     */
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_pay_billing_layout;
    }

    @Override
    public void initView() {
        mBtInapp = findViewById(R.id.btInapp);
        mBtSubs = findViewById(R.id.btSubs);
        mBtSubscribe = findViewById(R.id.bt_subscribe_list);
        mBtQuery = findViewById(R.id.bt_product_list);
        mTvLogClean = findViewById(R.id.tvLogClean);
        mTvLog = findViewById(R.id.tvLog);


        // 添加 订阅产品 按钮的点击事件
        mBtSubscribe.setOnClickListener(v -> {
            // 点击 queryAppVIP 时，尝试获取产品详情
            mPayManager.queryAppVIP(new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                    // setLogInfo goes through runOnUiThread, so the log view can be updated
                    // whichever thread delivers this callback.
                    int responseCode = billingResult.getResponseCode();
                    if(responseCode == BillingClient.BillingResponseCode.OK) {
                        Logger.d("谷歌支付查询VIP信息成功:" + JsonUtil.toJson(productDetailsList));
                        ToastUtil.show("谷歌支付查询VIP信息成功");
                        // The cache is filled before the UI update so a purchase button pressed
                        // afterwards can find this product.
                        cacheProductDetails(productDetailsList);
                        updateProductUI(productDetailsList);
                    } else {
                        Logger.d("谷歌支付查询VIP信息失败:" + billingResult.getDebugMessage());
                        ToastUtil.show("谷歌支付查询VIP信息失败");
                        setLogInfo(billingResult.getDebugMessage());
                    }
                }
            });

        });
        mBtQuery.setOnClickListener(v -> {
            //点击 queryAppProduct 产品
            mPayManager.queryAppProduct(inAppKey1, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                    // Queries only inAppKey1; on success the cache then holds just the entries
                    // returned here.
                    int responseCode = billingResult.getResponseCode();
                    if(responseCode == BillingClient.BillingResponseCode.OK) {
                        Logger.d("谷歌支付查询内购商品信息成功:" + JsonUtil.toJson(list));
                        ToastUtil.show("谷歌支付查询内购商品信息成功");
                        cacheProductDetails(list);
                        updateProductUI(list);
                    } else {
                        Logger.d("谷歌支付查询内购商品信息失败:" + billingResult.getDebugMessage());
                        ToastUtil.show("谷歌支付查询内购商品信息失败");
                        setLogInfo(billingResult.getDebugMessage());
                    }
                }
            });
        });

        //点击，内购商品购买
        mBtInapp.setOnClickListener(view -> {
            List<String> productList = Arrays.asList("com.alsarel.printer.vip_month_subscription", "alsarel-vip-3month-subscription");
            // Unlike the subscription button, this path does not check isPayEnable and relies only
            // on the cache holding inAppKey1.
            onPayInApp();
        });

        //点击，套餐订阅购买
        mBtSubs.setOnClickListener(view -> {
            if(isPayEnable) {
                onPaySus();
            } else {
                ToastUtil.show("谷歌支付服务未就绪");
            }
        });

        // Created after the listeners are attached; the listeners only dereference mPayManager
        // when clicked, by which time it is assigned.
        mPayManager = new GooglePayManager(mContext, new GooglePayManager.PayCallback() {

            @Override
            public void onGooglePayServiceReady() {
                // Until this callback fires, the subscription button only shows a "not ready"
                // toast.
                isPayEnable = true;
            }

            @Override
            public void onGooglePayServiceFailed(int resultCode, String msg) {

            }

            @Override
            public void onGoogleServiceError(int code) {

            }

            @Override
            public void onPurchaseSuccess(Purchase purchase) {
                Logger.d("谷歌购买成功了" + purchase.getOriginalJson());
            }

            @Override
            public void onPurchaseFailed(int resultCode, String msg, List<Purchase> purchases) {
                if(resultCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR || resultCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    // These two codes mark the service unusable, so the subscription button
                    // refuses until the ready callback sets the flag again; other failure codes
                    // leave it unchanged.
                    isPayEnable = false;
                }
                Logger.d("谷歌购买失败了：" + resultCode + " msg:" + msg);
            }

            @Override
            public void onPurchaseCancelled() {
                Logger.d("谷歌购买取消了");
            }
        });
    }


    /**
     * Returns silently, with no toast, when the cache is empty or lacks inAppKey1.
     */
    private void onPayInApp() {
        ProductDetails productDetails = null;
        if(productDetailsMap != null && productDetailsMap.size() > 0) {
            productDetails = productDetailsMap.get(inAppKey1);
            if(productDetails == null) {
                return;
            }
        } else {
            return;
        }
        // A null result is taken as the window not opening; any non-null result is logged as
        // opened, whatever its response code.
        BillingResult billingResult = mPayManager.buyProduct(this, productDetails);
        if(billingResult != null) {
            //谷歌支付调出支付窗口成功
            Logger.d("谷歌调起支付窗口了");
            ToastUtil.show("谷歌调起支付窗口了");
        }
    }

    /**
     * Same lookup-and-buy steps as onPayInApp, but for the monthly subscription id; returns
     * silently if that id is not cached.
     */
    private void onPaySus() {
        ProductDetails productDetails = null;
        if(productDetailsMap != null && productDetailsMap.size() > 0) {
            productDetails = productDetailsMap.get("com.alsarel.printer.vip_month_subscription");
            if(productDetails == null) {
                return;
            }
        } else {
            return;
        }
        BillingResult billingResult = mPayManager.buyProduct(this, productDetails);
        if(billingResult != null) {
            //谷歌支付调出支付窗口成功
            Logger.d("谷歌调起支付窗口了");
            ToastUtil.show("谷歌调起支付窗口了");
        }
    }


    @Override
    public void onDestroy() {
        if(mPayManager != null) {
            // The billing connection is ended before the base class tears down the activity.
            mPayManager.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Replaces the log text rather than appending, so each call hides the previous message.
     */
    public void setLogInfo(final String logInfo){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvLog.setText(logInfo);
            }
        });
    }


    private void updateProductUI(List<ProductDetails> list) {
        // setLogInfo runs once per product, so with two products returned only the second one's
        // text stays visible.
        for(ProductDetails productDetails : list) {
            StringBuilder stringBuilder = new StringBuilder("获取的订阅内容为：\\r\\n");
            switch (productDetails.getProductType()) {
                // One-time products add nothing, so their log text is just the header.
                case BillingClient.ProductType.INAPP: // 表示一次性购买的产品
                    break;

                case BillingClient.ProductType.SUBS: // 表示订阅服务的产品
                    stringBuilder.append(displaySubscriptionProduct(productDetails));
                    break;

                default:
                    break;
            }
            setLogInfo(stringBuilder.toString());
        }
    }

    // 取第一个订阅优惠的第一个定价阶段，拼出标题、描述、价格和付款周期
    private String displaySubscriptionProduct(ProductDetails productDetails) {
        // Reached only for SUBS products; takes the first pricing phase of the first offer, and an
        // empty offer or phase list makes get(0) throw.
        ProductDetails.PricingPhase pricingPhase =
                productDetails.getSubscriptionOfferDetails()
                        .get(0)
                        .getPricingPhases()
                        .getPricingPhaseList()
                        .get(0);

        String productName = productDetails.getTitle();
        String productDescription = productDetails.getDescription();
        String formattedPrice = pricingPhase.getFormattedPrice();
        String billingPeriod = pricingPhase.getBillingPeriod(); // ISO 8601 格式的付款周期

        // 将付款周期格式化为可理解的描述
        Object formattedBillingPeriod = formatBillingPeriod(billingPeriod);

        // Title, description and price with the period go on separate lines, e.g. three lines for
        // one subscription product.
        return String.format("%s\n%s\n%s 每%s", productName, productDescription, formattedPrice, formattedBillingPeriod);
    }

    /**
     * Every path returns a String. Traces: null gives an empty string; "P1M" matches the fixed
     * table; "P28D" gives periodValue "28D", value "28", unit "D", so 每28天; "P1Y2M" gives value
     * "12" and unit "YM", which matches no case, so the raw "P1Y2M" is returned.
     */
    private Object formatBillingPeriod(String isoBillingPeriod) {
        if (isoBillingPeriod == null) {
            return "";
        }

        try {
            // 检查常见的标准周期格式，如 P1W、P1M、P1Y 这样的常见标准周期格式
            if (isoBillingPeriod.equals("P1W")) {
                return "每周";
            } else if (isoBillingPeriod.equals("P1M")) {
                return "每月";
            } else if (isoBillingPeriod.equals("P3M")) {
                return "每季度";
            } else if (isoBillingPeriod.equals("P6M")) {
                return "每半年";
            } else if (isoBillingPeriod.equals("P1Y")) {
                return "每年";
            }

            // 处理非标准格式，如 P28D
            if (isoBillingPeriod.startsWith("P")) {
                // For "P28D" this leaves "28D"; for "PD" it leaves the single letter handled next.
                String periodValue = isoBillingPeriod.substring(1); // 去掉开头的 'P'

                // 如果数值是一个单独的字母，例如（D, M, Y, W 等）
                if (periodValue.length() == 1) {
                    // A letter other than D, W, M or Y falls out of this switch into the digit and
                    // unit split below.
                    char unit = periodValue.charAt(0);
                    switch (unit) {
                        case 'D':
                            return "每天";
                        case 'W':
                            return "每周";
                        case 'M':
                            return "每月";
                        case 'Y':
                            return "每年";
                    }
                }
                
                // 否则进行具体解析处理（例如 P28D）
                String value = periodValue.replaceAll("[^0-9]", ""); // 提取数值部分
                // Removes every digit, so mixed forms like "1Y2M" give a combined unit such as
                // "YM" that no case accepts.
                String unit = periodValue.replaceAll("[0-9]", "");   // 提取单位部分

                if (!value.isEmpty() && !unit.isEmpty()) {
                    // A digit run too large for int makes parseInt throw, which the catch below
                    // turns into returning the raw input.
                    int numericValue = Integer.parseInt(value);
                    switch (unit) {
                        case "D":
                            return "每" + numericValue + "天";
                        case "W":
                            return "每" + numericValue + "周";
                        case "M":
                            return "每" + numericValue + "个月";
                        case "Y":
                            return "每" + numericValue + "年";
                    }
                }
            }
        } catch (Exception e) {
        }

        // 如果解析失败，返回原始数据
        return isoBillingPeriod;
    }

    private void cacheProductDetails(List<ProductDetails> list) {
        // Clearing first means the map holds only the latest query's products; if an id appears
        // twice, the later entry wins.
        productDetailsMap.clear();
        for(ProductDetails productDetails : list) {
            productDetailsMap.put(productDetails.getProductId(), productDetails);
        }
    }
}
