/*
 * Runs the VIP subscription screen. It shows a server-configured banner carousel, then branches on
 * the stored user's VIP flag: VIP users see their expiry date, and other users get a Google Play
 * Billing connection. That connection loads the subscription offers, keeps only those the app
 * server also lists, and lets the user pick one. Buying creates an order on the server, launches
 * the billing flow, then binds the returned purchase token to that order. isServiceEnable gates
 * every billing call, and mCacheSubsDetail and mCacheOrderCode carry state from the offer query
 * and order creation to the purchase callback.
 */
package com.galnotra.android.edit.ui.vip;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.AppUser;
import com.talranex.data.BannerList;
import com.talranex.data.VipBannerBean;
import com.talranex.data.VipOrderDto;
import com.talranex.data.VipProductData;
import com.talranex.data.VipProductDetail;
import com.talranex.data.VipProductsList;
import com.talranex.data.VipSubscriptionDetail;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.uitils.DateUtils2;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.edgeLayout.EdgeLayoutManager;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.adapter.VipSubscriptionAdapter;
import com.galnotra.android.edit.ui.widget.ViewPagerIndicator;
import com.galnotra.android.zhprint.adapter.VIPBannerAdapter;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.manager.GooglePayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.talranex.uitils.JsonUtils;

import aop.AopJoinPoint;

import annotations.AopAnnotation;

import aop.invoke.AppContext;
import aop.invoke.InvokeHandler;

import callback.RequestListener2;

import app.api.ApiUrls;

import app.locale.HelpUrls;

import app.click.NoDoubleClickListener;

import bannerpage.PageSelectedListener;

import app.build3.AppBuildProvider;

import log.Logger3;

import util.StringUtils2;

/**
 * Screen that toggles between an opened (VIP) layout and an unsubscribed layout holding the offer
 * list, restore and help entries; billing objects exist only on the unsubscribed path.
 */
public class VIPSubscriptionActivity extends BaseActivity {
    /**
     * 关闭按钮
     */
    private ImageView mCloseImg;
    /**
     * Pager whose page changes drive the banner title and description texts through the listener
     * set in initListener.
     */
    private BannerView mBannerView;

    /**
     * Receives mBannerList in handleBannerData; created in initData before any banner data
     * arrives.
     */
    private VIPBannerAdapter mBannerAdapter;
    /**
     * Tied to the banner's ViewPager in initData; hidden when only one banner exists.
     */
    private ViewPagerIndicator mBannerIndicator;

    /**
     * Title and remark of the currently selected banner page, filled by the page-selected
     * listener.
     */
    private BaseTextView mBannerTitleTv;
    private BaseTextView mBannerDescribeTv;
    /**
     * 未开通VIP布局
     */
    private RelativeLayout mUnSubscriptionLayout;
    /**
     * Offer list; loadAPPSubscriptionList hides it when the server group id does not match, and
     * handleAppProductWithGoogleProduct shows it once at least one offer matches.
     */
    private RecyclerView mSubscribeRcv;
    /**
     * Bound to mSubsDataShowList, the same list the click listener and onActivateNow read
     * selection flags from.
     */
    private VipSubscriptionAdapter mSubscriptionAdapter;
    private RelativeLayout mRestoreBuyLayout;
    /**
     * Hidden or shown by loadHelpUrlData depending on whether a help URL came back.
     */
    private RelativeLayout mHelpLayout;
    /**
     * 已开通布局
     */
    private LinearLayout mOpenedLayout;
    /**
     * Shows the formatted VIP end date in showOpenedLayout.
     */
    private BaseTextView mVipValidityTv;
    private BaseTextView mBuyTv;
    /**
     * Opens the Play Store subscription page for this app, with a fallback to the app's store
     * page.
     */
    private BaseTextView mSubscribeManagerTv;
    /**
     * 支付管理器
     */
    private GooglePayManager mPayManager;
    /**
     * Banner列表
     */
    private ArrayList<VipBannerBean> mBannerList;

    /**
     * {@link #mSubsDataMap}中缓存了Google服务器返回的
     * 商品列表，用来给APP服务器返回的商品列表关联数据使用
     */
    private LinkedHashMap<String, VipSubscriptionDetail> mSubsDataMap;
    /**
     * 订阅列表(显示数据集合)
     */
    private ArrayList<VipSubscriptionDetail> mSubsDataShowList;

    /**
     * 支付服务是否已经连接
     */
    private boolean isServiceEnable = false;
    /**
     * The Google product whose id matched the configured VIP product id; passed to buyProduct and
     * required by bindOrderWithPayToken, which does nothing while it is null.
     */
    private ProductDetails mCacheSubsDetail;
    /**
     * Order code from the server, stored only after buyProduct returns non-null, and sent with the
     * purchase token in bindOrderWithPayToken.
     */
    private String mCacheOrderCode;
    /**
     * Stays null until the help URL request returns a non-empty value, so onHelpPage does nothing
     * before that.
     */
    private String mHelpUrl;

    /**
     * Both collections are created here so they already exist when initData hands
     * mSubsDataShowList to the adapter and when the billing callbacks fill mSubsDataMap.
     */
    public VIPSubscriptionActivity() {
        mSubsDataMap = new LinkedHashMap<>();
        mSubsDataShowList = new ArrayList<>();
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_vip_subscription;
    }

    @Override
    public EdgeLayoutManager.Mode getEdgeMode() {
        return EdgeLayoutManager.Mode.IMMERSIVE_STATUS;
    }

    /**
     * onLoginSuccess below is an EventBus subscriber, so this screen opts in here.
     */
    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * initData must run before initListener, because initListener attaches a click listener to
     * mSubscriptionAdapter, which initData creates.
     */
    @Override
    public void initView() {
        mCloseImg = findViewById(R.id.act_vip_cloase_img);
        mBannerView = findViewById(R.id.act_vip_banner);
        mBannerTitleTv = findViewById(R.id.act_vip_banner_title_tv);
        mBannerDescribeTv = findViewById(R.id.act_vip_banner_describe_tv);
        mBannerIndicator = findViewById(R.id.act_vip_banner_indicator);
        mUnSubscriptionLayout = findViewById(R.id.act_vip_un_subscription_layout);
        mSubscribeRcv = findViewById(R.id.act_vip_subscribe_rcv);
        mRestoreBuyLayout = findViewById(R.id.act_vip_restore_buy_layout);
        mHelpLayout = findViewById(R.id.act_vip_help_tip_layout);
        mOpenedLayout = findViewById(R.id.act_vip_opened_layout);
        mVipValidityTv = findViewById(R.id.act_vip_validity_tv);
        mBuyTv = findViewById(R.id.act_vip_bug_tv);
        mSubscribeManagerTv = findViewById(R.id.act_vip_manager_tv);
        initData();
        initListener();
    }

    /**
     * Wires the banner, indicator and offer list, starts the banner and help URL requests, and
     * picks the layout; only the non-VIP branch creates mPayManager.
     */
    private void initData() {
        mBannerAdapter = new VIPBannerAdapter(mBannerView);
        mBannerView.setAdapter(mBannerAdapter);
        mBannerIndicator.setViewPager(mBannerView.getViewPager());
        mSubscribeRcv.setLayoutManager(new LinearLayoutManager(mContext));

        mSubscriptionAdapter = new VipSubscriptionAdapter(mSubsDataShowList);
        mSubscribeRcv.setAdapter(mSubscriptionAdapter);
        loadBannerData();
        loadHelpUrlData();
        //根据是否是VIP初始化相关界面
        if (UserManager.getInstance(mContext).isUserVip()) {
            showOpenedLayout();
        } else {
            showUnSubscriptionLayout();
        }
    }

    /**
     * 加载帮助页面地址，有地址时显示帮助入口
     */
    private void loadHelpUrlData() {
        // A null or empty URL hides the help entry; on failure nothing changes, so mHelpUrl stays
        // null.
        HelpUrls.requestHelpUrl(this, FunctionCategory.VIP_SUBSCRIPTION_HELP.getCode(), new RequestListener2() {
            @Override
            public void OnRequestSuccess(String url) {
                if (!StringUtils2.isEmpty(url)) {
                    mHelpUrl = url;
                    mHelpLayout.setVisibility(View.VISIBLE);
                } else {
                    mHelpLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnRequestBegin() {
            }

            @Override
            public void OnRequestComplete() {
            }

            @Override
            public void OnRequestFailure(String msg) {
            }
        });
    }

    private void initListener() {
        mCloseImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // RESULT_OK is set only when the user is VIP at the moment of closing, so a caller
                // can tell whether the screen ended with an active subscription.
                if (UserManager.getInstance(mContext).isUserVip()) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        mBannerView.setOnPageSelectedListener(new PageSelectedListener() {
            @Override
            public void OnPageSelected(int position) {
                if (mBannerAdapter != null) {
                    // The page position indexes mBannerList directly, which assumes the adapter
                    // shows banners in the same order as the list.
                    if (mBannerList != null && mBannerList.size() > 0) {
                        VipBannerBean vipBannerBean = mBannerList.get(position);
                        mBannerTitleTv.setText(vipBannerBean.getTitle());
                        mBannerDescribeTv.setText(vipBannerBean.getRemark());
                    }
                }
            }
        });

        mSubscriptionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single-choice selection: tapping the selected row does nothing; otherwise every
                // flag is cleared while remembering the previously selected index, and only the
                // old and new rows are redrawn. With rows 0–2, row 0 selected and row 2 tapped,
                // willUnSelect becomes 0 and rows 0 and 2 are refreshed; when no row was selected
                // before, it stays -1.
                VipSubscriptionDetail vipSubscriptionDetail = mSubsDataShowList.get(position);
                if (vipSubscriptionDetail.isSelect()) {
                    return;
                }
                int willUnSelect = -1;
                for (int i = 0; i < mSubsDataShowList.size(); i++) {
                    VipSubscriptionDetail vipSubscriptionDetail1 = mSubsDataShowList.get(i);
                    if (vipSubscriptionDetail1.isSelect()) {
                        willUnSelect = i;
                    }
                    vipSubscriptionDetail1.setSelect(false);
                }

                vipSubscriptionDetail.setSelect(true);
                mSubscriptionAdapter.notifyItemChanged(willUnSelect);
                mSubscriptionAdapter.notifyItemChanged(position);
            }
        });
        mSubscribeManagerTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The first intent targets the Play Store's subscription management page for this
                // application id and is restricted to the Play Store package; if no activity
                // handles it, the second intent opens the app's store details URL without a
                // package, so any handler for the link may take it.
                String packageName = AppBuildProvider.get().getApplicationId();
                try {
                    Intent playIntent = new Intent(Intent.ACTION_VIEW);
                    Uri playUri = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + packageName);
                    playIntent.setData(playUri);
                    playIntent.setPackage("com.android.vending");
                    startActivity(playIntent);
                } catch (ActivityNotFoundException ex) {
                    try {
                        Intent playIntent = new Intent(Intent.ACTION_VIEW);
                        Uri playUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                        playIntent.setData(playUri);
                        startActivity(playIntent);
                    } catch (Exception e) {
                        // 处理无法打开浏览器的情况
                        Logger3.d("无法打开订阅页面", e);
                    }
                }
            }
        });
    }

    /**
     * 底部去购买商品前，先查询用户是否已经购买过VIP(订阅制)
     * 并取最近一次购买的token用于创建订单
     */
    private void checkPurchasesBeforeCreateOrder(String cacheToken) {
        // The dialog opened here is dismissed by createAppOrder's callbacks.
        showMessageDialog();
        mPayManager.queryPurchases(new GooglePayManager.PurchaseQueryCallback() {
            @Override
            public void onBind(List<Purchase> purchaseList) {
                // Picks the token of the purchase with the latest purchaseTime. For purchases at
                // times 100 and 250, the token of the 250 one is sent; on equal times the first
                // one wins, and a purchase time of 0 never beats the starting value, so its token
                // is not picked.
                String cacheOldToken = "";
                if (purchaseList.size() > 0) {
                    long cacheTimeStamp = 0L;
                    for (Purchase purchase : purchaseList) {
                        long purchaseTime = purchase.getPurchaseTime();
                        if (purchaseTime > cacheTimeStamp) {
                            cacheOldToken = purchase.getPurchaseToken();
                            cacheTimeStamp = purchaseTime;
                        }
                    }
                }
                createAppOrder(cacheToken, cacheOldToken);
            }

            @Override
            public void onEmpty() {
                createAppOrder(cacheToken, "");
            }
        });
    }

    /**
     * 在服务器创建订单
     */
    private void createAppOrder(String cacheToken, String cacheOldToken) {
        // The previous purchase token is added only when non-empty, so a first-time buyer's
        // request carries just the two fixed fields.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderType", 1);
        map.put("source", 2);
        if (!StringUtils2.isEmpty(cacheOldToken)) {
            map.put("purchaseToken", cacheOldToken);
        }
        post(ApiUrls.CREATE_SUBSCRIPTION_ORDER, map, new AppDataBeanConvert<>(VipOrderDto.class), new IAppRequestCallBack<VipOrderDto>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                showFailMsg(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                showFailMsg(String.valueOf(response.getCode()), response.getMsg());
            }

            @Override
            public void OnRequestSuccess(VipOrderDto result) {
                dismissMessageDialog();
                // A null result or an empty order code only closes the dialog; no billing flow
                // starts.
                if (result != null) {
                    String orderCode = result.getOrderCode();
                    if (!StringUtils2.isEmpty(orderCode)) {
                        goGooglePay(cacheToken, orderCode);
                    }
                }
            }
        });
    }

    /**
     * 调起谷歌支付窗口
     */
    private void goGooglePay(String cacheToken, String orderCode) {
        // Returns silently when billing is not connected; the purchase outcome arrives later
        // through the PayCallback set up in showUnSubscriptionLayout.
        if (!isServiceEnable) {
            return;
        }
        // cacheToken is the selected offer token and mCacheSubsDetail the matched product; the
        // order code is kept only when the billing flow was actually launched.
        if (mPayManager.buyProduct(this, cacheToken, mCacheSubsDetail) != null) {
            //谷歌调起支付窗口了
            Logger3.d("谷歌调起支付窗口了");
            mCacheOrderCode = orderCode;
        }
        //支付结果在PayCallback#onPurchaseSuccess中回调
    }

    /**
     * With a null purchase the request body is empty; with a purchase it carries its package name
     * and token. The caller shows the dialog and each request's callbacks dismiss it.
     */
    private void syncPurchaseToServer(Purchase purchase) {
        HashMap<String, Object> map = new HashMap<>();
        if (purchase != null) {
            String purchaseToken = purchase.getPurchaseToken();
            String packageName = purchase.getPackageName();
            map.put("packageName", packageName);
            map.put("purchaseToken", purchaseToken);
        }
        post(ApiUrls.SYNC_PURCHASE, map, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                showFailMsg(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                showFailMsg(String.valueOf(response.getCode()), response.getMsg());
            }

            @Override
            public void OnRequestSuccess(Boolean result) {
                dismissMessageDialog();
                //服务器补单操作成功了
                if (result != null && result) {
                    refreshUserInfo();
                }
            }
        });
    }

    /**
     * 使用订单唯一code信息，绑定Google服务器的订阅订单
     *
     * @param packageName   包名
     * @param cacheOldToken 购买token
     */
    private void bindOrderWithPayToken(String packageName, String cacheOldToken) {
        // Returns before showing the dialog when no product was cached, so a purchase reported
        // without a matched product is not sent.
        if (mCacheSubsDetail == null) {
            return;
        }
        showMessageDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderCode", mCacheOrderCode);
        map.put("packageName", packageName);
        map.put("productId", mCacheSubsDetail.getProductId());
        map.put("purchaseToken", cacheOldToken);
        // The request ties the server order code from goGooglePay to the Play purchase token and
        // product id.
        post(ApiUrls.VERIFY_SUBSCRIPTION_ORDER, map, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                showFailMsg(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                showFailMsg(String.valueOf(response.getCode()), response.getMsg());
            }

            @Override
            public void OnRequestSuccess(String result) {
                // The dialog is not dismissed here; onLoginSuccess closes it when an AppUser event
                // arrives.
                refreshUserInfo();
            }
        });
    }

    /**
     * 缓存谷歌服务器返回的产品信息
     *
     * @param productDetailsList 商品详细信息列表集合
     */
    private void cacheProductDetails(List<ProductDetails> productDetailsList) {
        // Each product whose id equals the configured VIP product id, ignoring case, is cached as
        // mCacheSubsDetail, and each of its offers becomes a VipSubscriptionDetail keyed by base
        // plan id in mSubsDataMap.
        for (ProductDetails productDetail : productDetailsList) {
            mSubsDataMap.clear();
            //1、匹配商品ID,商品种类Subs,分类缓存商品信息
            if (StringUtils2.equalsIgnoreCase(productDetail.getProductId(), AppBuildProvider.get().getAppVipProductId())) {
                //缓存商品信息
                mCacheSubsDetail = productDetail;
                //缓存商品产品信息列表
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetail.getSubscriptionOfferDetails();
                if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() > 0) {
                    //每种订阅商品价格
                    for (ProductDetails.SubscriptionOfferDetails offerDetail : subscriptionOfferDetails) {
                        VipSubscriptionDetail.Builder builder = new VipSubscriptionDetail.Builder(mContext);
                        // The key is the base plan id, so a base plan and the offers built on it
                        // share one map entry.
                        String productId = offerDetail.getBasePlanId();
                        String offerToken = offerDetail.getOfferToken();
                        String appOfferId = offerDetail.getOfferId();
                        builder.setProductId(productId).setOfferId(appOfferId).setToken(offerToken);
                        ProductDetails.PricingPhases pricingPhases = offerDetail.getPricingPhases();
                        if (pricingPhases != null && pricingPhases.getPricingPhaseList() != null && pricingPhases.getPricingPhaseList().size() > 0) {
                            List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
                            if (pricingPhaseList != null && pricingPhaseList.size() > 0) {
                                for (int i = 0; i < pricingPhaseList.size(); i++) {
                                    ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(i);
                                    int billingCycleCount = pricingPhase.getBillingCycleCount();
                                    String billingPeriod = pricingPhase.getBillingPeriod();
                                    String subsPrice = pricingPhase.getFormattedPrice();
                                    // The first phase of an offer that has an offer id and a
                                    // single billing cycle becomes the limited-time price; every
                                    // other phase writes the regular period and price, so the last
                                    // such phase wins. For phases [one week, 1 cycle, promo price;
                                    // one month, recurring, full price], the week goes to the
                                    // limited-time fields and the month to the regular ones; a
                                    // plain base plan (offer id null) fills only the regular
                                    // fields.
                                    if (appOfferId != null && billingCycleCount == 1 && i == 0) {
                                        //限时特惠
                                        builder.setFreePeriod(billingPeriod).setFreePrice(subsPrice);
                                    } else {
                                        //常规订阅
                                        builder.setSubsPeriod(billingPeriod).setSubsPrice(subsPrice);
                                    }
                                }
                            }
                        }
                        VipSubscriptionDetail detail = builder.build();
                        // An existing entry is replaced only when its isOfferTag() is false, so
                        // once an offer-tagged detail is stored for a base plan, later offers for
                        // the same plan do not overwrite it.
                        if (mSubsDataMap.containsKey(productId)) {
                            //已存在同一基础方案时，旧数据不是优惠数据才替换
                            if (!mSubsDataMap.get(productId).isOfferTag()) {
                                mSubsDataMap.put(productId, detail);
                            }
                        } else {
                            mSubsDataMap.put(productId, detail);
                        }
                    }
                }
            }
        }
    }

    /**
     * 服务器查询订阅的跟谷歌服务器同步
     */
    private void loadAPPSubscriptionList() {
        // Runs after cacheProductDetails, so its success path can match server products against
        // mSubsDataMap; it also dismisses the dialog opened in loadGoogleSubscriptionList.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", -1);
        map.put("productType", 1);
        post(ApiUrls.GET_VIP_PRODUCT_LIST, map, new AppDataBeanConvert<>(VipProductData.class), new IAppRequestCallBack<VipProductData>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                showFailMsg(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                showFailMsg(String.valueOf(response.getCode()), response.getMsg());
            }

            @Override
            public void OnRequestSuccess(VipProductData result) {
                dismissMessageDialog();
                boolean canHandle = false;
                String appVipProductId = AppBuildProvider.get().getAppVipProductId();
                // The server list is used only when its group id equals the configured VIP product
                // id, the same id cacheProductDetails matched on Google's side.
                if (result != null && result.getGroupId() != null && result.getGroupId().equals(appVipProductId)) {
                    canHandle = true;
                }
                if (canHandle) {
                    //服务器数据信息需要处理
                    handleAppProductWithGoogleProduct(result.getProductsList());
                } else {
                    //服务器数据有问题，隐藏列表即可
                    mSubscribeRcv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 查询谷歌VIP商品信息，{@link #cacheProductDetails}后，再去请求服务器
     * 看APP后台是否在配置的订阅里面
     */
    private void loadGoogleSubscriptionList() {
        // Skips opening a second dialog when loadBannerData's dialog is still up.
        if (!isShowDialog()) {
            showMessageDialog();
        }
        // Only onGooglePayServiceReady sets the flag true, and it calls this method right after
        // doing so.
        if (!isServiceEnable) {
            return;
        }
        //1、查询VIP商品列表
        mPayManager.queryAppVIP(new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                //0表示查询成功
                if (billingResult.getResponseCode() == 0) {
                    Logger3.d("谷歌支付查询VIP信息成功:" + JsonUtils.toJson(list));
                    //缓存谷歌服务器商品信息
                    cacheProductDetails(list);
                    //加载商品列表，以服务器后台数据为准
                    loadAPPSubscriptionList();
                } else {
                    Logger3.d("谷歌支付查询VIP信息失败:code=" + billingResult.getResponseCode()
                            + " msg=" + billingResult.getDebugMessage());
                    dismissMessageDialog();
                    showFailMsg(String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * The server list sets which offers appear and in what order; server entries with no Google
     * offer under the same id are dropped. Name and explanation are written onto the cached
     * Google-side objects, so the shown items are the same instances held in mSubsDataMap.
     */
    private void handleAppProductWithGoogleProduct(VipProductsList productsList) {
        if (productsList != null && productsList.getList() != null) {
            List<VipProductDetail> list = productsList.getList();
            mSubsDataShowList.clear();
            for (VipProductDetail vipProductDetail : list) {
                String productId = vipProductDetail.getProductId();
                if (mSubsDataMap != null && mSubsDataMap.containsKey(productId)) {
                    VipSubscriptionDetail vipSubscriptionDetail = mSubsDataMap.get(productId);
                    vipSubscriptionDetail.setProductName(vipProductDetail.getProductName());
                    vipSubscriptionDetail.setProductExplain(vipProductDetail.getProductExplain());
                    mSubsDataShowList.add(vipSubscriptionDetail);
                }
            }
            // When no id matches, mSubsDataShowList is left empty and neither visibility nor the
            // adapter list is updated.
            if (mSubsDataShowList.size() > 0) {
                mSubscribeRcv.setVisibility(View.VISIBLE);
                mSubscriptionAdapter.setList(mSubsDataShowList);
            }
        }
    }

    /**
     * 加载后台配置Banner图片
     */
    private void loadBannerData() {
        if (!isShowDialog()) {
            showMessageDialog();
        }
        Map<String, Object> params = new HashMap<>();
        get(ApiUrls.GET_VIP_BANNER, params, new AppDataBeanConvert<>(List.class), new IAppRequestCallBack<List>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();

            }

            @Override
            public void OnRequestSuccess(List result) {
                // The converter targets a raw List, so Gson yields each banner as a LinkedTreeMap
                // with JSON numbers as Number; missing id or intervalTime become 0.
                mBannerList = new BannerList<>();
                for (Object o : result) {
                    LinkedTreeMap map = (LinkedTreeMap) o;
                    Number id = (Number) map.get("id");
                    String image = (String) map.get("image");
                    String title = (String) map.get("title");
                    String remark = (String) map.get("remark");
                    Number customIntervalTime = (Number) map.get("intervalTime");
                    VipBannerBean vipBannerBean = new VipBannerBean(id != null ? id.intValue() : 0, title, remark, image, customIntervalTime != null ? customIntervalTime.intValue() : 0);
                    mBannerList.add(vipBannerBean);
                }
                // The dialog is closed only after the banner views are updated.
                handleBannerData();
                dismissMessageDialog();
            }
        });
    }

    /**
     * An empty or null list leaves the banner untouched.
     */
    private void handleBannerData() {
        if (mBannerList != null && mBannerList.size() > 0) {
            List<Integer> banDelays = new ArrayList<>();
            for (int i = 0; i < mBannerList.size(); i++) {
                // Interval times are in seconds and the pager takes milliseconds: intervalTime 5
                // becomes 5000, and a missing interval gives 0.
                banDelays.add(mBannerList.get(i).getIntervalTime() * 1000);
            }
            mBannerView.setPageDelays(banDelays);
            mBannerAdapter.setBannerBeanList(mBannerList);
            // A single banner needs no page indicator, so it is hidden; otherwise it gets one dot
            // per banner.
            if (mBannerList.size() == 1) {
                mBannerIndicator.setVisibility(View.GONE);
            } else {
                mBannerIndicator.setVisibility(View.VISIBLE);
                mBannerIndicator.setNum(mBannerList.size());
            }
        }

    }

    /**
     * Runs on the main thread for every posted AppUser; it always closes a showing dialog, but
     * switches to the opened layout only when that user is VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(AppUser appUser) {
        if (isShowDialog()) {
            dismissMessageDialog();
        }
        Logger3.d("开通订阅刷新用户信息了");
        if (appUser.isUserVip()) {
            //购买成功后的业务
            showOpenedLayout();
        }
    }

    @Override
    public void onHandleBackEvent() {
    }

    /**
     * 隐私政策
     */
    public void onPrivacy(View view) {
        // Opens the in-app web page with a title and URL taken from the privacy policy string and
        // HelpUrls.
        Intent privacyIntent = new Intent(mContext, WebViewActivity.class);
        privacyIntent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_privacy_policy));
        privacyIntent.putExtra("URL", HelpUrls.getPrivacyPolicyUrl());
        startActivity(privacyIntent);
    }

    /**
     * 用户协议
     */
    public void onUserAgreement(View view) {
        // Same as onPrivacy but with the user agreement title and URL.
        Intent privacyIntent = new Intent(mContext, WebViewActivity.class);
        privacyIntent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_user_agreement));
        privacyIntent.putExtra("URL", HelpUrls.getUserAgreementUrl());
        startActivity(privacyIntent);
    }

    public void onHelpPage(android.view.View view) {
        // Does nothing until loadHelpUrlData has stored a non-empty URL.
        if (!StringUtils2.isEmpty(mHelpUrl)) {
            Intent privacyIntent = new Intent(mContext, WebViewActivity.class);
            privacyIntent.putExtra("URL", mHelpUrl);
            privacyIntent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_help));
            startActivity(privacyIntent);
        }
    }

    private void showOpenedLayout() {
        mOpenedLayout.setVisibility(View.VISIBLE);
        mUnSubscriptionLayout.setVisibility(View.GONE);
        // The end date comes from the stored user rather than the event's user; when none is
        // stored the validity text keeps its layout value.
        AppUser appUser = UserManager.getInstance(mContext).getUserBean();
        if (appUser != null) {
            // The VIP end timestamp is formatted as yyyy-MM-dd and inserted into the validity
            // string resource.
            String endTime = DateUtils2.format(appUser.getVipEndTimeStamp(), "yyyy-MM-dd");
            String validityTime = getString(com.talranex.resources.R.string.str_vip_validity, endTime);
            mVipValidityTv.setText(validityTime);
        }
    }

    /**
     * 未订阅VIP
     */
    private void showUnSubscriptionLayout() {
        mOpenedLayout.setVisibility(View.GONE);
        mUnSubscriptionLayout.setVisibility(View.VISIBLE);
        /*
         * 初始化支付服务
         */
        mPayManager = new GooglePayManager(mContext, true, new GooglePayManager.PayCallback() {
            @Override
            public void onGooglePayServiceReady() {
                //Google服务准备就绪了(才能去查询商品列表和调起支付)
                isServiceEnable = true;
                //查询商品列表
                loadGoogleSubscriptionList();
            }

            @Override
            public void onGooglePayServiceFailed(int errorCode, String errorMessage) {

            }

            @Override
            public void onGoogleServiceError(int responseCode) {
                // Clearing the flag makes onActivateNow and onRestorePurchases call
                // checkServiceStatus instead of querying.
                isServiceEnable = false;
            }

            @Override
            public void onPurchaseSuccess(Purchase purchase) {
                // The purchase's token and package go to bindOrderWithPayToken together with the
                // cached order code and product.
                String cacheOldToken = purchase.getPurchaseToken();
                String packageName = purchase.getPackageName();
                bindOrderWithPayToken(packageName, cacheOldToken);
            }

            @Override
            public void onPurchaseCancelled() {
                if (isShowDialog()) {
                    dismissMessageDialog();
                }
            }

            @Override
            public void onPurchaseFailed(int responseCode, String debugMessage, List<Purchase> purchaseList) {
                if (isShowDialog()) {
                    dismissMessageDialog();
                }
                // Closes any dialog and shows the billing response code with its debug message.
                showFailMsg(String.valueOf(responseCode), debugMessage);
            }
        });

    }

    @Override
    public void onDestroy() {
        // The connection is ended only when the service had become ready and the manager exists;
        // super.onDestroy runs last.
        if (isServiceEnable) {
            if (mPayManager != null) {
                mPayManager.endConnection();
            }
        }
        super.onDestroy();
    }

    /**
     * Built lazily on first use; volatile so the double-checked locking below publishes a fully
     * configured instance.
     */
    private volatile AopJoinPoint onRestorePurchasesJoinPoint;

    private volatile AopJoinPoint onActivateNowJoinPoint;

    /**
     * @param view 恢复购买
     */
    @AopAnnotation(keepName = "onRestorePurchases$$1ad7f4395b67a0742776ef0c34fe3840$$AndroidAOP")
    public final void onRestorePurchases$$1ad7f4395b67a0742776ef0c34fe3840$$AndroidAOP(android.view.View view) {
        // Without a ready billing service, it only asks the manager to recheck the connection.
        if (!isServiceEnable) {
            mPayManager.checkServiceStatus();
            return;
        }
        showMessageDialog();
        mPayManager.queryPurchases(new GooglePayManager.PurchaseQueryCallback() {
            @Override
            public void onBind(List<Purchase> purchaseList) {
                // Each unacknowledged purchase is sent with its token; each acknowledged one
                // triggers a request with an empty body, so two acknowledged purchases send two
                // empty requests. An empty list also sends one empty request.
                if (purchaseList.size() > 0) {
                    for (Purchase purchase : purchaseList) {
                        if (!purchase.isAcknowledged()) {
                            syncPurchaseToServer(purchase);
                        } else {
                            //补单操作
                            syncPurchaseToServer(null);
                        }
                    }
                } else {
                    //补单操作
                    syncPurchaseToServer(null);
                }
            }

            @Override
            public void onEmpty() {
                // No purchases at all: the user is told there is nothing to restore and the dialog
                // closes.
                toastMsg(com.talranex.resources.R.string.str_vip_no_subscription_list);
                dismissMessageDialog();
            }
        });
    }

    //aop连接点
    @LoginCheck
    @AopAnnotation(keepName = "onRestorePurchases")
    public void onRestorePurchases(android.view.View view) throws Throwable {
        // The join point is built once under a lock on this activity, naming the suffixed method
        // above as its target with one View argument called view; every call then passes the
        // clicked view to joinPointExecute.
        if (onRestorePurchasesJoinPoint == null) {
            synchronized (this) {
                if (onRestorePurchasesJoinPoint == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_vip_VIPSubscriptionActivity$Invoke55fd17371a7c8ee3d29ca2bb59b19542",
                            VIPSubscriptionActivity.class, "onRestorePurchases", "onRestorePurchases$$1ad7f4395b67a0742776ef0c34fe3840$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{android.view.View.class});
                    joinPoint.setParamNames(new String[]{"view"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new InvokeHandler(), false);
                    onRestorePurchasesJoinPoint = joinPoint;
                }
            }
        }
        onRestorePurchasesJoinPoint.joinPointExecute(new Object[]{view}, null);
    }

    /**
     * @param view 开通VIP/续购VIP
     */
    @AopAnnotation(keepName = "onActivateNow$$1ad7f4395b67a0742776ef0c34fe3840$$AndroidAOP")
    public final void onActivateNow$$1ad7f4395b67a0742776ef0c34fe3840$$AndroidAOP(android.view.View view) {
        // The rest runs only with a ready service: it reads the offer token of the selected row
        // and requires both a selection and a non-empty token before checking past purchases.
        if (!isServiceEnable) {
            mPayManager.checkServiceStatus();
            return;
        }
        //购买VIP
        boolean isChooseSth = false;
        String cacheToken = "";
        // Selection is single-choice through the item click listener, so at most one row normally
        // has its flag set; if several did, the last one's token would be used.
        for (int i = 0; i < mSubsDataShowList.size(); i++) {
            VipSubscriptionDetail item = mSubsDataShowList.get(i);
            if (item.isSelect()) {
                cacheToken = item.getToken();
                isChooseSth = true;
            }
        }
        if (!isChooseSth || StringUtils2.isEmpty(cacheToken)) {
            toastMsg(com.talranex.resources.R.string.str_vip_select_tip);
            return;
        }
        //谷歌支付调起支付窗口
        checkPurchasesBeforeCreateOrder(cacheToken);
    }

    //aop连接点
    @LoginCheck
    @AopAnnotation(keepName = "onActivateNow")
    public void onActivateNow(android.view.View view) throws Throwable {
        // Same lazy join point setup as onRestorePurchases, except its invoke method is an
        // AppContext instead of an InvokeHandler.
        if (onActivateNowJoinPoint == null) {
            synchronized (this) {
                if (onActivateNowJoinPoint == null) {
                    AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_vip_VIPSubscriptionActivity$Invoke84d33bbfe2c9bf7346696dba3968b0b1",
                            VIPSubscriptionActivity.class, "onActivateNow", "onActivateNow$$1ad7f4395b67a0742776ef0c34fe3840$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{android.view.View.class});
                    joinPoint.setParamNames(new String[]{"view"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new AppContext(), false);
                    onActivateNowJoinPoint = joinPoint;
                }
            }
        }
        onActivateNowJoinPoint.joinPointExecute(new Object[]{view}, null);
    }
}
