/*
 * Builds the account screen: it shows login state, avatar and nickname, VIP status and the
 * remaining points balance, and routes taps on its rows to the account, VIP, help, settings, about
 * and guide screens. refreshUserView is the single path that redraws the user area. It runs from
 * onCreateView, from the login and logout event handlers, and ends by reloading the points
 * balance. On every resume, the buy-consumables row is shown or hidden from a link fetched for the
 * connected device's model; that response is kept in fields that the click handler reads later. A
 * star-rating dialog fills a set of rating fields through its callbacks, and rateSubmit signs and
 * posts them. onCreateView must bind the views before attaching listeners, and must set
 * mUserManager before the first refresh.
 */
package com.talranex.app.alsarel.ui.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.AppUser;
import com.talranex.data.ConsumablesLinkModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.enums.AIModule;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.galnotra.android.edit.ui.utils.Constant.SelectDeviceGuide;
import com.talranex.data.event.LogoutEvent;
import com.talranex.data.event.VipPointsEvent;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.PreferenceStore;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.base_lib.util.AppUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.account.AccountManagementActivity;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.edit.ui.account.SettingActivity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.AppStoreHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.Permission;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.edit.ui.vip.VipPointsListActivity;
import com.galnotra.android.edit.ui.widget.dialog.EvaluateStarRatingDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.app.BaseFragment;
import com.galnotra.android.zhprint.home.contactus.GuideWebViewActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import deviceinfo.AppInfo;
import deviceinfo.DeviceBuildInfo;

import log.Logger;

import app.locale.LanguageUtils;
import app.locale.AppLanguage;
import app.locale.HelpUrls;

import app.click.DoubleClickDetector;

import printer.DeviceManager;
import util.StringUtils2;
import http.AppHttp;
import app.api.ApiUrls;
import app.provider.AppResourceHolder;
import app.provider.ActivityLauncherHolder;
import app.build3.AppBuildProvider;

/**
 * One OnClickListener serves every row; onClick chooses the action by view id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created by the first getInstance call and never reset here, so later calls return the same
     * fragment object.
     */
    private static MyFragment myFragment;
    /**
     * Monitor for getInstance, so callers racing on the first call all get one instance.
     */
    private static final Object mLock = new Object();
    private UserManager mUserManager;
    /**
     * Set only by refreshUserView: true for a valid user, false otherwise. onClick reads it to
     * choose account management or the login entrance.
     */
    boolean isLogin = false;

    private ImageView avatar;
    private BaseTextView userName;
    private BaseTextView tvVersion;
    private BaseTextView mVipTipTv;
    private BaseTextView mVipOpenTv;
    private BaseTextView mVipPointsTv;
    private ImageView mVipTagImg;
    /**
     * Hidden unless updateConsumablesVisibility received a model with a non-empty link.
     */
    private LinearLayout mBuyPurchaseLayout;

    /**
     * 购买耗材地址
     */
    private String marketUrl;
    /**
     * Holds the last response that had a non-empty link, and its open type picks how onClick opens
     * marketUrl. A later failed load hides the row but does not clear this field.
     */
    private ConsumablesLinkModel mConsumablesLinkModel;

    /**
     * Rating fields are reset at the start of each evaluateDialog, filled by the dialog callbacks,
     * and read by rateSubmit.
     */
    private int closeButton = 0;
    private int closeType = 0;
    private String commentStr;
    private int rate;
    private int starButton = 0;
    private int textButton;

    AppExecutors appExecutors ;

    /**
     * Lazily creates the shared instance under mLock and returns it.
     */
    public static MyFragment getInstance() {
        synchronized (mLock) {
            if (myFragment == null) {
                myFragment = new MyFragment();
            }
            return myFragment;
        }
    }

    /**
     * Resets every rating field first, so a submit from this dialog never carries values left over
     * from an earlier one. The dialog is not cancelable, so it closes only through its own
     * callbacks.
     */
    private void evaluateDialog() {
        closeButton = 0;
        closeType = 0;
        starButton = 0;
        rate = 0;
        textButton = 0;
        commentStr = "";
        EvaluateStarRatingDialog.Builder builder = new EvaluateStarRatingDialog.Builder(mContext);
        builder.setListener(new EvaluateStarRatingDialog.OnListener() {

            @Override
            public void onCancel(EvaluateStarRatingDialog dialog, int type, float number, String feedbackText)  {
                // The star value is truncated, for example 4.5 becomes 4. The values are
                // submitted, but the dialog is not dismissed here.
                rate = (int) number;
                closeType = type;
                commentStr = feedbackText;
                rateSubmit();
            }

            @Override
            public void onCloseButton(EvaluateStarRatingDialog dialog , int number) {//点击关闭键
                // Records the close-button value, submits, then dismisses.
                closeButton = number;
                rateSubmit();
                dialog.dismiss();
            }

            @Override
            public void onConfirm(EvaluateStarRatingDialog dialog, int number, float starNumber) {//跳转应用市场，关闭点击确定键,
                // Truncates the stars, so 4.9 becomes 4. Below 5, nothing is submitted and the
                // dialog stays open.
                starButton = number;
                rate = (int) starNumber;
                if (rate >= 5) {  //提交信息
                    rateSubmit();
                    // Opens the Google Play review flow. On completion the "EvaluationCompleted"
                    // preference is set to true; on error it falls back to
                    // AppStoreHelper.jumpToGoogle.
                    AppStoreHelper.launchGooglePlay(requireActivity(), new AppStoreHelper.ReviewCallback() {
                        @Override
                        public void OnCompleteListener() {
                            Logger.d("OnCompleteListener");
                            PreferenceStore.getInstance().put("EvaluationCompleted", true);
                        }

                        @Override
                        public void OnErrorListener() {
                            AppStoreHelper.jumpToGoogle(requireContext());
                            Logger.d("OnErrorListener");
                        }
                    });

                    // Dismisses right after starting the review flow, without waiting for either
                    // callback.
                    dialog.dismiss();
                }
            }

            @Override
            public void onTextButton(String text, int number) {
                // Only records the text and button value. They go to the server with the next
                // submit from onCancel, onCloseButton or a 5-star onConfirm.
                commentStr = text;
                textButton = number;
            }
        });
        EvaluateStarRatingDialog dialog = builder.build();
        dialog.setCancelable(false);
        dialog.show();
        dialog.setWindowSize();
    }

    /**
     * Must run after initView, because it dereferences mVipOpenTv, mBuyPurchaseLayout and
     * tvVersion, which initView assigns.
     */
    private void initListener(View v) {
        v.findViewById(R.id.user_info).setOnClickListener(this);
        mVipOpenTv.setOnClickListener(this);
        mBuyPurchaseLayout.setOnClickListener(this);
        v.findViewById(R.id.frag_mine_vip_points_layout).setOnClickListener(this);
        v.findViewById(R.id.ll_help).setOnClickListener(this);
        v.findViewById(R.id.ll_about_us).setOnClickListener(this);
        v.findViewById(R.id.ll_setting).setOnClickListener(this);
        v.findViewById(R.id.ll_assessment_center).setOnClickListener(this);
        v.findViewById(R.id.ll_beginner_guide).setOnClickListener(this);
        // A double tap on the version label unpairs the paired Bluetooth devices, unless the
        // permission check reports the Bluetooth permission as missing.
        tvVersion.setOnTouchListener(new DoubleClickDetector(new DoubleClickDetector.OnDoubleClickListener() {
            @Override
            public void onDoubleClick() {//双击解除已配对的蓝牙设备
                // The cast throws ClassCastException if the host activity is not a BaseActivity.
                if (Permission.isBluetoothPermissionMissing((BaseActivity) getActivity())) return;
                BluetoothHelper.unPairDevices();
            }
        }));
        v.findViewById(R.id.frag_mine_vip_flag_layout).setOnClickListener(this);
    }

    private void initView(View v) {
        avatar = v.findViewById(R.id.text_user_avatar);
        userName = v.findViewById(R.id.text_user_name);
        tvVersion = v.findViewById(R.id.text_version);
        mVipTagImg = v.findViewById(R.id.frag_mine_vip_tag_img);
        mVipTipTv = v.findViewById(R.id.frag_mine_vip_tip_tv);
        mVipOpenTv = v.findViewById(R.id.frag_mine_open_vip_tv);
        mVipPointsTv = v.findViewById(R.id.frag_mine_vip_points_tv);
        mBuyPurchaseLayout = v.findViewById(R.id.frag_mine_buy_purchase_layout);
    }

    /**
     * 查询当前会员可用的积分
     */
    private void loadQuotaCount() {
        // Called at the end of every refreshUserView and on each VipPointsEvent. A successful
        // result is formatted with showValidDecimals; an error leaves the previous text unchanged.
        AigcRequestHelper.getInstance().requestQuotaCount(AIModule.REMAINING_QUOTA.getValue(), new AigcRequestHelper.QuotaCallback() {
            @Override
            public void onSuccess(@NonNull Double response) {
                mVipPointsTv.setText(StringUtils2.showValidDecimals(response));
            }

            @Override
            public void onError(@NonNull String msg) {

            }
        });
    }

    /**
     * Sends the current rating fields, signed by RequestSigner, to the rate endpoint. rateEnter is
     * always 2 from this screen. Model is included only when a device is known.
     */
    private void rateSubmit() {
        // The rate fields are read at call time, so each callback's own assignments are included.
        // requireActivity throws IllegalStateException if the fragment is no longer attached when
        // a dialog callback fires.
        String devId = AppInfo.getDeviceUUId();
        Map<String,Object> map = new HashMap<>();
        map.put("closeButton",closeButton);
        map.put("closeType",closeType);
        map.put("comment",commentStr);
        map.put("devId",devId);
        map.put("rate",rate);
        if (DeviceManager.getInstance(requireActivity()).getDevices()!=null){
            map.put("model", DeviceManager.getInstance(requireActivity()).getDevices().getDevicesName());
        }
        map.put("rateEnter", 2);
        map.put("starButton",starButton);
        map.put("storeComment", DeviceBuildInfo.getDeviceBrand());
        map.put("textButton",textButton);

        // The signed map is what gets posted; the log line shows the unsigned map.
        Map<String, Object> sign = RequestSigner.sign(map);
        Logger.d("rateSubmit: "+map.toString());

        // The Boolean result is only logged, and errors and failures are ignored.
        AppHttp.getAppRequest().post(ApiUrls.ACTIVITY_RATE_SUBMIT, sign, new AppDataBeanConvert(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestSuccess(Boolean response) {
                Logger.d("蓝牙数据上报成功 = " + response);
            }

            @Override
            public void OnRequestError(String msg) {

            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {

            }
        });
    }

    private void refreshLoginStatus() {
        // mUserManager must already be set, which onCreateView does before calling this. The user
        // bean is read only when logged in; otherwise the logged-out view is drawn.
        if (mUserManager.isLogin()) {
            refreshUserView(mUserManager.getUserBean());
        } else {
            refreshUserView(null);
        }
    }

    private void refreshUserView(AppUser user) {
        // A null user or an invalid bean gives the logged-out view: the click-to-login text and
        // the placeholder avatar.
        if (user == null || !user.isValidBean()) {
            isLogin = false;
            userName.setText(getString(R.string.account_click_login));
            avatar.setImageResource(AppResourceHolder.get().getPlaceHolder());
        } else {
            isLogin = true;
            userName.setText(user.getNickname());
            ImageLoaderUtils.loadImage(getActivity(), user.getAvatar(), avatar);
        }

        // VIP status comes from mUserManager, not from the user passed in. If VIP is effective and
        // user is null, the tag shows but the tip keeps its previous text.
        if (mUserManager.isUserVipEffectively()) {// 如果会员有效
            mVipTagImg.setVisibility(View.VISIBLE);
            mVipOpenTv.setVisibility(View.GONE);
            if (user != null) {
                // The VIP end timestamp is formatted as yyyy-MM-dd and inserted into the validity
                // string.
                String content = getString(R.string.str_vip_validity, DateUtils2.format(user.getVipEndTimeStamp(), "yyyy-MM-dd"));
                mVipTipTv.setText(content);
            }
        } else {
            mVipTagImg.setVisibility(View.GONE);
            mVipOpenTv.setVisibility(View.VISIBLE);
            mVipTipTv.setText(R.string.str_enjoy_exclusive_benefits);
        }
        loadQuotaCount();
        Logger.d("isLogin:" + isLogin);
    }

    /**
     * Every path that does not get a usable link hides the row: no device, an empty model name, or
     * a request failure or error. The model name replaces the {modelName} placeholder, so a model
     * "M1" is put where {modelName} stood.
     */
    public void loadConsumablesUrl(Context context) {
        Devices devices = DeviceManager.getInstance(context).getDevices();
        if (devices == null) {
            updateConsumablesVisibility(null);
            return;
        }
        String modelName = devices.getDevicesName();
        if (StringUtils2.isEmpty(modelName)) {
            updateConsumablesVisibility(null);
            return;
        }
        String url = ApiUrls.GET_GET_CONSUMABLESLink.replace("{modelName}", modelName);
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(ConsumablesLinkModel.class), new IAppRequestCallBack<ConsumablesLinkModel>() {
            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.w(response.getMsg());
                updateConsumablesVisibility(null);
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.w(msg);
                updateConsumablesVisibility(null);
            }

            @Override
            public void OnRequestSuccess(ConsumablesLinkModel bean) {
                updateConsumablesVisibility(bean);
            }
        });
    }

    private void updateConsumablesVisibility(ConsumablesLinkModel model) {
        // A null model, or one with an empty link, hides the row and leaves the stored link fields
        // as they were.
        if (model == null) {
            mBuyPurchaseLayout.setVisibility(View.GONE);
            return;
        }

        String url = model.getLink();
        if (StringUtils2.isEmpty(url)) {
            mBuyPurchaseLayout.setVisibility(View.GONE);
        } else {
            // The model and its link are stored only here, so onClick never opens an empty link.
            mConsumablesLinkModel = model;
            marketUrl = model.getLink();
            mBuyPurchaseLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
        Logger.d("MultiLanguages  监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
        LanguageUtils.updateLanguages(getResources(), AppLanguage.getAppLanguage());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Only delegates to the base class.
        super.onAttach(context);
    }

    /**
     * 初学入门指南
     *
     * @param devicesModelCode 设备代码
     */
    public  void onBeginnerGuide(String devicesModelCode, String devicesImg) {
        // Passes the newbie-guide URL, the device model code, the device image and the SHOW_GUIDE
        // type as extras to the guide web view.
        Intent intent = new Intent(mContext, GuideWebViewActivity.class);
        intent.putExtra("URL", AppBuildProvider.get().getNewbieGuideUrl());
        intent.putExtra("devicesName", devicesModelCode);
        intent.putExtra("devicesImg", devicesImg);
        intent.putExtra("guideType", SelectDeviceGuide.SHOW_GUIDE.getType());
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_mine_buy_purchase_layout://购买耗材
                // With no stored link model the tap does nothing, and an open type other than 1 or
                // 2 also does nothing. Type 1 uses the in-app web view and type 2 hands the link
                // to an external browser.
                if (mConsumablesLinkModel != null) {
                    int openType = mConsumablesLinkModel.getOpenType();
                    if (openType == 1) {
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("WIN_TITLE", getString(R.string.str_purchase_consumables));
                        intent.putExtra("URL", marketUrl);
                        startActivity(intent);
                    } else if (openType == 2) {
                        // startActivity throws ActivityNotFoundException if no installed app can
                        // handle the link.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.frag_mine_open_vip_tv:
            case R.id.frag_mine_vip_flag_layout:
                startActivity(new Intent(getActivity(), VIPSubscriptionActivity.class));
                break;
            case R.id.frag_mine_vip_points_layout:
                openVipPointsPage();
                break;
            case R.id.ll_help: //帮助中心
                // The help URL is built from the current device and the help-center category code.
                String url = HelpUrls.getHelpUrlWithDevicesAndType(mContext, FunctionCategory.HELP_CENTER.getCode());
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("WIN_TITLE", getString(R.string.str_help));
                intent.putExtra("URL", url);
                startActivity(intent);
                break;
            case R.id.user_info: //用户资料
                // Goes to account management when logged in; otherwise it opens the login
                // entrance.
                if (isLogin) {
                    startActivity(new Intent(getActivity(), AccountManagementActivity.class));
                } else {
                    PreLoginPagerActivity.entranceUI(getActivity());
                }
                break;
            case R.id.ll_about_us: //关于我们
                ActivityLauncherHolder.get().launchAboutUs(mContext);
                break;
            case R.id.ll_assessment_center: // 评估中心
                evaluateDialog();
                break;
            case R.id.ll_setting: //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_beginner_guide: //初学者指南
                // Without a connected device, the guide gets the P21 model value and an empty
                // image URL.
                Devices devices = DeviceManager.getInstance(getContext()).getDevices();
                String modelCode = DevicesType.P21.getValue();
                String imgUrl = "";
                if (devices != null) {
                    modelCode = devices.getDevicesName();
                    imgUrl = devices.getDevicesImg();
                }
                onBeginnerGuide(modelCode, imgUrl);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come before initListener. The version label reads, for example, the
        // edition string followed by " V1.0" when the version name is 1.0.
        View v = inflater.inflate(R.layout.fragment_my, container, false);
        initView(v);
        initListener(v);
        // The edition label is followed by the installed app version.
        tvVersion.setText(getString(R.string.str_edition) + " V" + AppUtils.getAppVersionName());
        // Must be set before refreshLoginStatus, which calls mUserManager.
        mUserManager = UserManager.getInstance(getActivity());
        appExecutors = new AppExecutors();
        refreshLoginStatus();
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(AppUser event) {
        refreshUserView(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        //清空用户信息
        refreshUserView(null);
    }

    @Override
    public void onResume() {
        // Refetches the consumables link on every resume, so a device changed elsewhere is
        // reflected when the user returns.
        super.onResume();
        // 每次回到 “我的” 主界面时，都获取最新购买链接
        loadConsumablesUrl(mContext);
    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        Logger.d("MultiLanguages " + "监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale + "，是否跟随系统：" + AppLanguage.isSystemLanguage());
        LanguageUtils.updateLanguages(getResources(), AppLanguage.getAppLanguage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipPointsChange(VipPointsEvent event) {
        loadQuotaCount();
    }

    /**
     * Join point built on the first openVipPointsPage call and then reused. It is volatile so the
     * double-checked lazy creation publishes a fully set-up object.
     */
    private volatile aop.AopJoinPoint openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOPField;

    /**
     * Builds the join point once, bound to OpenVipPointsPageInvoker and to the companion method
     * named in it. Every call then runs joinPointExecute, and the page itself is opened by the
     * companion method.
     */
    @LoginCheck
    @annotations.AopAnnotation(keepName = "openVipPointsPage")
    public void openVipPointsPage() {
        // Double-checked locking on this, so concurrent first calls create only one join point.
        if (openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOPField == null) {
            synchronized (this) {
                if (openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.talranex.app.alsarel.ui.account.OpenVipPointsPageInvoker", MyFragment.class, "openVipPointsPage", "openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.talranex.app.alsarel.ui.account.OpenVipPointsPageInvoker(), false);
                    openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The method takes no parameters, so both arguments passed are null.
        openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOP")
    public void openVipPointsPage$$97ca22d12fda6d75350e5e5f10687836$$AndroidAOP() {
        startActivity(new Intent(mContext, VipPointsListActivity.class));
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

}
