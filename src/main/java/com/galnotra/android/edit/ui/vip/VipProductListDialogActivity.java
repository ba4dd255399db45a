/*
 * Runs a dialog-style screen that lists purchasable VIP products, lets the user pick one, and
 * takes the purchase through Google Play and the app server. Loading is chained: when the billing
 * connection is ready, the server product list is fetched, then Google Play is asked about those
 * ids, and only products known to both sides are shown. Buying is also chained: a server order is
 * created, the Play purchase flow is launched, and the Play purchase token is sent back with the
 * cached order code for verification. The server map, the Play map, the shown list and the cached
 * order fields are shared across these callbacks.
 */
package com.galnotra.android.edit.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.VipOrderDto;
import com.talranex.data.VipProductData;
import com.talranex.data.VipProductDetail;
import com.talranex.data.VipProductsList;
import com.talranex.data.VipSubscriptionDetail;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.event.VipProductEvent;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.adapter.VipSubscriptionAdapter;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.GooglePayManager;

import app.api.ApiUrls;
import app.build3.AppBuildProvider;
import app.click.DoubleClickDetector;
import app.locale.HelpUrls;
import log.Logger3;
import callback.RequestListener2;
import com.galnotra.android.base_lib.util.GsonUtils;
import util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick handler serves every clickable view on the screen and dispatches on the view id.
 */
public class VipProductListDialogActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mHelpImg;
    private RecyclerView mSubscribeRcv;
    private VipSubscriptionAdapter mSubscriptionAdapter;
    /**
     * Set only when the help-URL request returns a non-empty string, so a tap on the help icon
     * does nothing until that request has succeeded.
     */
    private String mHelpUrl;

    /**
     * Created in initData, whose ready callback starts the product load; finish ends its
     * connection.
     */
    private GooglePayManager mPayManager;
    /**
     * The product id and order code are cached only after buyProduct returns a non-null result,
     * and finish clears them; bindOrderWithPayToken returns early while the product id is empty.
     */
    private String mCacheProductId;
    private String mCacheOrderCode;

    // 用于APP服务器获取的订阅商品信息与GooglePay商品信息缓存
    private LinkedHashMap<String, ProductDetails> mGPProductMap = new LinkedHashMap<>();
    /**
     * Keyed by product id and rebuilt on each server response; the LinkedHashMap keeps server
     * order for the id list sent to Google Play, though shown rows follow the order of Play's
     * reply.
     */
    private LinkedHashMap<String, VipSubscriptionDetail> mSubsDataMap = new LinkedHashMap<>();

    // 用于列表界面数据显示的商品缓存
    private ArrayList<VipSubscriptionDetail> mSubsDataShowList = new ArrayList<>();

    /**
     * Launches this screen from any Context with no extras; nothing is returned to the caller.
     */
    public static void startDialogActivity(Context context) {
        Intent intent = new Intent(context, VipProductListDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_vip_product_list;
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        // Window features must be requested before content is set, which is why this runs in the
        // pre-layout hook.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void initView() {

        Window window = getWindow();
        // The window is widened to full screen width with wrap-content height, so the dialog spans
        // the screen and grows with its list.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A double tap on the title reaches the pay manager only when the build provider reports
        // debug enabled.
        findViewById(R.id.act_vip_product_title_tv).setOnTouchListener(new DoubleClickDetector(new DoubleClickDetector.OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                // 调试模式下查询并处理未消费商品
                if (AppBuildProvider.get().debugEnable()){
                    mPayManager.queryAndHandleUnConsumeProduct();
                }
            }
        }));

        // onClick deliberately does nothing for this id, so a tap on the outside area does not
        // close the screen.
        findViewById(R.id.act_vip_outside_view).setOnClickListener(this);
        findViewById(R.id.act_vip_product_cancel_img).setOnClickListener(this);
        findViewById(R.id.act_vip_product_bug_tv).setOnClickListener(this);
        findViewById(R.id.act_vip_product_agreement_tv).setOnClickListener(this);
        findViewById(R.id.act_vip_product_privacy_tv).setOnClickListener(this);

        mHelpImg = findViewById(R.id.act_vip_product_help_img);
        mSubscribeRcv = findViewById(R.id.act_vip_product_rcv);

        mHelpImg.setOnClickListener(this);

        // initData needs the RecyclerView found above, and it creates the pay manager that starts
        // the product load.
        initData();

        loadHelpUrlData();
    }

    private void initData() {

        // With a fixed size, adapter changes do not re-measure the RecyclerView;
        // cacheProductDetails posts a requestLayout to make up for this.
        mSubscribeRcv.setHasFixedSize(true);
        mSubscribeRcv.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter is built on the same list instance that cacheProductDetails clears and
        // refills.
        mSubscriptionAdapter = new VipSubscriptionAdapter(mSubsDataShowList);

        mSubscribeRcv.setAdapter(mSubscriptionAdapter);

        mPayManager = new GooglePayManager(mContext, true, new GooglePayManager.PayCallback() {
            @Override
            public void onPurchaseSuccess(Purchase purchase) {

                // Only a purchase in the PURCHASED state goes on to server verification; any other
                // state is dropped here.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){

                    // 支付成功
                    String purchaseToken = purchase.getPurchaseToken();
                    String packageName = purchase.getPackageName();

                    bindOrderWithPayToken(packageName, purchaseToken);
                }
            }

            @Override
            public void onPurchaseFailed(int errorType, String describe, List<Purchase> purchases) {
                // The loading dialog is closed first so the failure message is not covered by it.
                if (isShowDialog()){
                    dismissMessageDialog();
                }
                showFailMsg(String.valueOf(errorType), describe);

                // When Play reports the item as already owned, each purchase it returns is
                // consumed, and a successful consume leads to the same server verification as a
                // new purchase.
                if (errorType == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){

                    // 商品已被占用，需先消费
                    if (purchases != null){
                        for (Purchase purchase : purchases){
                            handleConsumablePurchase(purchase);
                        }
                    }
                }
            }

            @Override
            public void onPurchaseCancelled() {
                if (isShowDialog()){
                    dismissMessageDialog();
                }
            }

            @Override
            public void onGoogleServiceError(int responseCode) {

            }

            @Override
            public void onGooglePayServiceFailed(int responseCode, String describe) {

            }

            @Override
            public void onGooglePayServiceReady() {

                // 加载APP服务器列表
                loadAPPSubscriptionList();
            }
        });

        mSubscriptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // Single selection: tapping a selected row does nothing, and tapping any other row
                // moves the selection to it.
                VipSubscriptionDetail subscriptionDetail = mSubsDataShowList.get(position);

                if (!subscriptionDetail.isSelect()){

                    // Stays -1 when no row was selected before this tap.
                    int oldPosition = -1;

                    // Every row is cleared and the last selected index is recorded; for example,
                    // with row 1 selected and row 2 tapped, oldPosition becomes 1 and rows 1 and 2
                    // are redrawn.
                    for (int i = 0; i < mSubsDataShowList.size(); i++){
                        VipSubscriptionDetail detail = mSubsDataShowList.get(i);

                        if (detail.isSelect()){
                            oldPosition = i;
                        }

                        detail.setSelect(false);
                    }

                    subscriptionDetail.setSelect(true);

                    mSubscriptionAdapter.notifyItemChanged(oldPosition);
                    mSubscriptionAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Holds a join point that is built once per instance and then reused by each call to
     * loadAPPSubscriptionList.
     */
    private volatile aop.AopJoinPoint loadAPPSubscriptionList$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "loadAPPSubscriptionList")
    private void loadAPPSubscriptionList() {
        // Double-checked locking on a volatile field builds the join point at most once, and other
        // threads see it only after it is fully set up.
        if (loadAPPSubscriptionList$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadAPPSubscriptionList$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.vip.LoadAPPSubscriptionListInvoker", VipProductListDialogActivity.class, "loadAPPSubscriptionList", "loadAPPSubscriptionList$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.vip.LoadAPPSubscriptionListInvoker(), false);
                    loadAPPSubscriptionList$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadAPPSubscriptionList$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Holds the real request logic. The loading dialog stays open on success and is closed by the
     * Play query callback, or here on failure, error or empty data.
     */
    @annotations.AopAnnotation(keepName = "loadAPPSubscriptionList$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOP")
    public void loadAPPSubscriptionList$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOP() {

        if (!isShowDialog()){
            showMessageDialog();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo",1);
        params.put("pageSize",-1);
        params.put("productType", 2);

        post(ApiUrls.GET_VIP_PRODUCT_LIST, params, new AppDataBeanConvert<>(VipProductData.class), new IAppRequestCallBack<VipProductData>() {
            @Override
            public void OnRequestFailure(AppResponse appResponse) {

                dismissMessageDialog();
            }

            @Override
            public void OnRequestError(String errDescribe) {

                dismissMessageDialog();
            }

            @Override
            public void OnRequestSuccess(VipProductData vipProductData) {

                // With no data or no product list, the chain stops here and no Play query is made.
                if (vipProductData == null || vipProductData.getProductsList() == null){
                    dismissMessageDialog();
                    return;
                }

                // 缓存服务器订阅商品信息
                cacheServiceProduct(vipProductData.getProductsList());

                // 从GooglePay获取商品信息并缓存
                loadGoogleSubscriptionList();
            }
        });
    }

    /**
     * Rebuilds the server product map. For a duplicate id the later entry replaces the earlier one
     * but keeps its first position: for A, B, A the map holds the second A, then B.
     */
    private void cacheServiceProduct(VipProductsList productsList) {

        if (productsList == null || productsList.getList() == null){
            return;
        }

        List<VipProductDetail> detailList = productsList.getList();

        // Cleared first so that products the server no longer returns do not linger.
        mSubsDataMap.clear();

        for (VipProductDetail productDetail : detailList){

            String productId = productDetail.getProductId();

            VipSubscriptionDetail subscriptionDetail = new VipSubscriptionDetail(productId
                    ,productDetail.getProductName()
                    ,productDetail.getProductExplain());

            mSubsDataMap.put(productId, subscriptionDetail);
        }
    }

    private void loadGoogleSubscriptionList() {

        if (!isShowDialog()){
            showMessageDialog();
        }

        // 服务器返回的商品ID
        List<String> productIDList = new ArrayList<>(mSubsDataMap.keySet());

        mPayManager.queryAppProduct(productIDList, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {

                // The dialog closes whatever the result, since this callback ends the loading
                // chain.
                dismissMessageDialog();

                int responseCode = billingResult.getResponseCode();

                if (responseCode == BillingClient.BillingResponseCode.OK){
                    Logger3.d("谷歌支付查询内购商品成功:" + GsonUtils.toJson(list));

                    // Moved to the UI thread because cacheProductDetails changes the adapter's
                    // list, whichever thread the billing library calls back on.
                    runOnUiThread(() -> cacheProductDetails(list));
                }else {

                    String debugMessage = billingResult.getDebugMessage();
                    Logger3.d("谷歌支付查询内购商品失败:" + debugMessage);
                }
            }
        });
    }

    /**
     * Shows only products known to both sources: if the server returns A and B and Play returns B
     * and C, only B is shown, because C is not in the server map and A got no Play details.
     */
    private void cacheProductDetails(List<ProductDetails> productDetailsList) {

        mGPProductMap.clear();
        mSubsDataShowList.clear();

        for (ProductDetails productDetails : productDetailsList) {

            String productId = productDetails.getProductId();

            // Play details for ids the server did not list are skipped, so mGPProductMap holds a
            // key for every shown row.
            if (!mSubsDataMap.containsKey(productId)){
                continue;
            }

            mGPProductMap.put(productId, productDetails);

            VipSubscriptionDetail subscriptionDetail = mSubsDataMap.get(productId);

            // Only one-time purchase offers supply a price and token here; a row without one is
            // still shown, but no token is set here, and onBuyNow refuses a row whose token is
            // empty.
            ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();

            if (offerDetails != null) {

                String formatPrice = offerDetails.getFormattedPrice();

                // Note: 发起内购支付时需使用OfferDetails中的token
                subscriptionDetail.setToken(offerDetails.zza());
                // The formatted price is stored in the product description field of the row.
                subscriptionDetail.setProductDescribe(formatPrice);
            }

            mSubsDataShowList.add(subscriptionDetail);
        }

        // If nothing matches, the adapter is told its list is now empty, so no old rows stay
        // shown.
        if (mSubsDataShowList.size() > 0){

            runOnUiThread(() -> {
                mSubscriptionAdapter.setList(mSubsDataShowList);

                // requestLayout is posted after the new list is set so the fixed-size RecyclerView
                // is measured again and the wrap-content window resizes to the rows.
                mSubscribeRcv.post(() -> mSubscribeRcv.requestLayout());
            });
        }else {
            mSubscriptionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        // Clearing the cached ids means any later call to bindOrderWithPayToken returns early; the
        // billing connection is closed as the screen finishes.
        super.finish();

        mCacheProductId = null;
        mCacheOrderCode = null;

        mPayManager.endConnection();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // The outside view is excluded, so taps on it have no effect.
        if (id != R.id.act_vip_outside_view){

            if (id == R.id.act_vip_product_help_img){

                // The help page opens only after loadHelpUrlData has stored a non-empty URL.
                if (!StringUtils2.isEmpty(mHelpUrl)){

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", mHelpUrl);
                    intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_help));
                    startActivity(intent);
                }
            }else if (id == R.id.act_vip_product_cancel_img){
                finish();
            }else if (id == R.id.act_vip_product_bug_tv){

                onBuyNow();
            }else if (id == R.id.act_vip_product_agreement_tv){

                onUserAgreement();
            }else if (id == R.id.act_vip_product_privacy_tv){

                onPrivacy();
            }
        }

    }

    /**
     * Holds the lazily built join point for onBuyNow, created the same way as the one for the list
     * load.
     */
    private volatile aop.AopJoinPoint onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField;

    /**
     * Calls are routed through the cached join point, which runs the body method below through
     * OnBuyNowInvoker.
     */
    @LoginCheck
    @annotations.AopAnnotation(keepName = "onBuyNow")
    public void onBuyNow() {
        if (onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField == null) {
            synchronized (this) {
                if (onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.vip.OnBuyNowInvoker", VipProductListDialogActivity.class, "onBuyNow", "onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.vip.OnBuyNowInvoker(), false);
                    onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField = joinPoint;
                }
            }
        }
        onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOP")
    public void onBuyNow$$cd07961b209e2d7d2159b4f7be24ad94$$AndroidAOP() {

        // The whole list is scanned, and if more than one row were marked, the last selected one
        // would win; the click handler keeps at most one.
        String token = "";
        String selectID = "";
        boolean isSelected = false;

        for (int i = 0; i < mSubsDataShowList.size(); i++){
            VipSubscriptionDetail detail = mSubsDataShowList.get(i);

            if (detail.isSelect()){
                selectID = detail.getProductId();
                token = detail.getToken();

                isSelected = true;
            }
        }

        // A purchase needs both a selected row and a non-empty offer token; otherwise the select
        // tip is shown and no order is created.
        if (!isSelected || StringUtils2.isEmpty(token)){

            toastMsg(com.talranex.resources.R.string.str_vip_select_tip);
            return;
        }

        // 创建订单后调用内购支付
        createAppOrder(token, mGPProductMap.get(selectID));
    }

    /**
     * The order request carries no product id; the product is tied to the order later, when
     * bindOrderWithPayToken sends the cached product id with the order code.
     */
    private void createAppOrder(String token, ProductDetails productDetails) {

        showMessageDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderType", 2);
        params.put("source", 2);

        post(ApiUrls.CREATE_SUBSCRIPTION_ORDER, params, new AppDataBeanConvert<>(VipOrderDto.class), new IAppRequestCallBack<VipOrderDto>() {
            @Override
            public void OnRequestFailure(AppResponse appResponse) {

                dismissMessageDialog();

                showFailMsg(appResponse.getMsg());
            }

            @Override
            public void OnRequestError(String errDescribe) {

                dismissMessageDialog();

                showFailMsg(errDescribe);
            }

            @Override
            public void OnRequestSuccess(VipOrderDto orderDto) {

                dismissMessageDialog();

                // A null order or an empty order code closes the dialog without any message and
                // without starting payment.
                if (orderDto != null) {

                    String orderCode = orderDto.getOrderCode();

                    if (!StringUtils2.isEmpty(orderCode)){

                        // 调用Google支付
                        goGooglePay(token, orderCode, productDetails);
                    }
                }
            }
        });
    }

    private void goGooglePay(String token, String orderCode, ProductDetails productDetails) {

        // A non-null result is taken as the purchase window having opened; on null the cached
        // order code and product id stay as they were.
        BillingResult result = mPayManager.buyProduct(mContext, token, productDetails);

        if (result != null){

            Logger3.d("谷歌调起支付窗口了");

            mCacheOrderCode = orderCode;
            mCacheProductId = productDetails.getProductId();
        }
    }

    /**
     * Sends the cached order code and product id with the purchase token for server verification;
     * success notifies listeners and closes the screen.
     */
    private void bindOrderWithPayToken(String packageName, String purchaseToken) {

        // With no cached product id there is no order to bind, so a purchase reported before
        // goGooglePay, or after finish, goes no further.
        if (StringUtils2.isEmpty(mCacheProductId)){
            return;
        }

        showMessageDialog();

        HashMap<String, Object> params = new HashMap<>();
        params.put("orderCode", mCacheOrderCode);
        params.put("packageName", packageName);
        params.put("productId", mCacheProductId);
        params.put("purchaseToken", purchaseToken);

        post(ApiUrls.VERIFY_SUBSCRIPTION_ORDER, params, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestFailure(AppResponse appResponse) {

                dismissMessageDialog();
                // The server code and message are shown together; a network error below only shows
                // its description.
                showFailMsg(String.valueOf(appResponse.getCode()), appResponse.getMsg());
            }

            @Override
            public void OnRequestError(String errDescribe) {

                dismissMessageDialog();
                showFailMsg(errDescribe);
            }

            @Override
            public void OnRequestSuccess(String result) {

                dismissMessageDialog();

                // 服务器验证成功,通知刷新VIP状态
                EventBus.getDefault().post(new VipProductEvent());

                // finish also clears the cached order fields and ends the billing connection.
                finish();
            }
        });
    }

    /**
     * Consumes an owned purchase, then verifies it using the token passed back by the consume
     * callback; verification still needs the ids cached by goGooglePay.
     */
    private void handleConsumablePurchase(Purchase purchase) {
        Logger3.d("商品已被占用，需先消费");

        mPayManager.consumeAsyncPurchase(purchase, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String consumedToken) {

                int responseCode = billingResult.getResponseCode();

                // Only a successful consume goes on to verification; other codes are logged and
                // the purchase is left as it is.
                if (responseCode == BillingClient.BillingResponseCode.OK){

                    String packageName = purchase.getPackageName();
                    String purchaseToken = consumedToken;

                    // 独立商品消费成功后再次去做商品验证以便支付成功获取权益
                    bindOrderWithPayToken(packageName, purchaseToken);
                }else {
                    String debugMessage = billingResult.getDebugMessage();
                    Logger3.d("内购商品消费失败:" + responseCode + " " + debugMessage);
                }

            }
        });
    }

    /**
     * Fetches the help page URL for the VIP help category and shows the help icon only when a
     * non-empty URL comes back.
     */
    private void loadHelpUrlData() {

        HelpUrls.requestHelpUrl(this, FunctionCategory.VIP_FUEL_BAG_HELP.getCode(), new RequestListener2() {
            @Override
            public void OnRequestBegin() {

            }

            @Override
            public void OnRequestSuccess(String url) {
                if (!StringUtils2.isEmpty(url)) {

                    mHelpUrl = url;
                    mHelpImg.setVisibility(View.VISIBLE);
                } else {

                    // An empty URL hides the icon; a failed request leaves both the icon and
                    // mHelpUrl unchanged.
                    mHelpImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnRequestFailure(String errDescribe) {

            }

            @Override
            public void OnRequestComplete() {

            }
        });
    }

    /**
     * Opens the privacy policy in the in-app web view, passing the same title and URL extras as
     * the help page.
     */
    public void onPrivacy(){
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_privacy_policy));
        intent.putExtra("URL", HelpUrls.getPrivacyPolicyUrl());
        startActivity(intent);
    }

    /**
     * Opens the user agreement in the in-app web view, built the same way as onPrivacy.
     */
    public void onUserAgreement(){
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_user_agreement));
        intent.putExtra("URL", HelpUrls.getUserAgreementUrl());
        startActivity(intent);
    }
}
