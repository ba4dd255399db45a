/*
 * Shows the help center as an embedded web page with a back button that walks the page's history.
 * onCreateView inflates the layout, and initView builds an AgentWeb inside it and loads a help URL
 * with token and language headers. The page client and chrome client share the fields set up in
 * initView: mAgentWeb, the back image and the title view. The chrome client also moves video into
 * a full-screen container and back. The fragment lifecycle callbacks are forwarded to AgentWeb,
 * and a static lazily built instance is kept until that instance is destroyed.
 */
package com.galnotra.android.zhprint.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.resources.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.zhprint.home.contactus.WebLayoutHolder;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.locale.AppLanguage;
import app.locale.HelpUrls;

import common.WebViewHelper;

import toast.ToastUtils;

public class HelpFragment extends BaseHomeFragment{
    /**
     * The shared instance given out by getInstance; it is read and written only while holding
     * mLock.
     */
    private static HelpFragment mallFragment = null;
    private static final Object mLock = new Object();
    protected ImageView mRightImg;
    protected AgentWeb mAgentWeb;
    private String mTitle;
    private BaseTextView mTitleTv;
    private LinearLayout mLayout;
    /**
     * Non-null only while a page's custom view, such as full-screen video, is on screen; it is the
     * guard both custom-view callbacks check first.
     */
    private View mCustomView;
    /**
     * Wrapper added to the window's decor view for the custom view; it is removed and nulled again
     * in onHideCustomView.
     */
    private FrameLayout mFullScreenContainer;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Builds the instance on first call and then returns the same object until onDestroy clears
     * it.
     */
    public static HelpFragment getInstance(){
        synchronized (mLock){
            if(null == mallFragment){
                mallFragment = new HelpFragment();
            }
        }
        return mallFragment;
    }

    /**
     * Must run after the views are inflated, because every lookup below reads rootView, and the
     * page clients read mRightImg and mTitleTv as soon as loading starts.
     */
    private void initView(View rootView) {
        mRightImg = (ImageView) rootView.findViewById(com.talranex.app.common.R.id.image_right);
        mRightImg.setImageResource(com.talranex.resources.R.mipmap.ic_edit_revoke_enable);
        mRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back only when the WebView has history keeps the tap from doing anything
                // on the first page.
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.getWebCreator().getWebView().goBack();
                }
            }
        });
        mLayout = (LinearLayout) rootView.findViewById(com.talranex.app.common.R.id.act_webpage_layout);
        mTitleTv = (BaseTextView) rootView.findViewById(com.talranex.app.common.R.id.tv_title);
        // mTitle is set before any page title arrives, so onReceivedTitle keeps this text unless
        // the resource is blank.
        mTitle = getString(com.talranex.resources.R.string.str_help);
        mTitleTv.setText(mTitle);
        // The same URL is passed to additionalHttpHeader below, so accessToken and language are
        // attached to requests for this address.
        String url = HelpUrls.getHelpUrlWithDevicesAndType(mContext, FunctionCategory.HELP_CENTER.getCode());
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(mContext.getResources().getColor(com.talranex.resources.R.color.app_color))
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(com.talranex.app.common.R.layout.layout_no_content, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayoutHolder(getActivity()))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .additionalHttpHeader(url, "accessToken", UserManager.getUserToken())
                .additionalHttpHeader(url, "language", AppLanguage.getAppLanguageString())
                .createAgentWeb()
                .ready()
                .go(url);
        // These settings are applied after go(url) has started the load, directly on the WebView
        // that AgentWeb created.
        mAgentWeb.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);
        mAgentWeb.getWebCreator().getWebView().getSettings().setMediaPlaybackRequiresUserGesture(false); //设置webview自动播放声音，不用点击
        //允许加载图片、媒体等混合内容
        mAgentWeb.getWebCreator().getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //使用软件渲染
        mAgentWeb.getWebCreator().getWebView().setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    /**
     * The returned settings object stores the AgentWeb it is bound to in mAgentWeb, so the field
     * is filled while the builder is still running.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
                mAgentWeb = agentWeb;
            }
        };
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        // Maps each URL to the time in milliseconds when its load started; a new start for the
        // same URL overwrites the entry.
        public HashMap<String, Long> pageStartTimes = new HashMap<>();

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("BaseWebActivity onPageStarted url:" + url);
            pageStartTimes.put(url, System.currentTimeMillis());
            if(mAgentWeb.getWebCreator().getWebView().canGoBack()){
                mRightImg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished:" + url);
            // Elapsed time is logged only for URLs whose start was recorded. For example, a start
            // at 1000 and a finish at 1450 logs 450.
            if(pageStartTimes.get(url) != null){
                Logger.d("  page mUrl:" + url + "  used time:" + (System.currentTimeMillis() - (pageStartTimes.get(url) == null ? 0 : pageStartTimes.get(url))));
            }
            if(mAgentWeb.getWebCreator().getWebView().canGoBack()){
                mRightImg.setVisibility(View.VISIBLE);
            }else{
                mRightImg.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        // Request and error details are only read from API 23 (M) on, so older versions log
        // nothing and show no toast.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.w("onReceivedError url:" + request.getUrl() + "\nMethod" + request.getMethod() + "\nHeaders:" + request.getRequestHeaders().keySet().toString() + "\nErrorCode:" + error.getErrorCode() + "\nDescription" + error.getDescription());
            }
            // -2: 主机查找失败
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&error.getErrorCode() == -2) {
                ToastUtils.show(com.talranex.resources.R.string.xb_NetworkError1);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logger.w("onReceivedHttpError url:" + request.getUrl() + "\nMethod" + request.getMethod() + "\nHeaders:" + request.getRequestHeaders().keySet().toString() + "\nStatusCode:" + errorResponse.getStatusCode() + "\nMimeType" + errorResponse.getMimeType());
        }

        // super is not called here, so whether the load goes on or stops is decided entirely by
        // WebViewHelper.handleSslError.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            WebViewHelper.handleSslError(view, handler, error);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.d("onReceivedTitle title:" + title);
            // The page title replaces the header only when the fixed title is null or blank and
            // the page title has visible text.
            if((mTitle == null || StringUtils.isBlank(mTitle)) && !StringUtils.isBlank(title)){
                mTitleTv.setText(title);
            }
            super.onReceivedTitle(view, title);
            // The back image visibility is checked again on every title, because title events can
            // come after in-page navigation.
            if(mAgentWeb.getWebCreator().getWebView().canGoBack()){
                mRightImg.setVisibility(View.VISIBLE);
            }else{
                mRightImg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHideCustomView() {
            // Returns early when nothing is shown, so a stray hide call does not touch the decor
            // view or use a null callback.
            if(mCustomView == null){
                return;
            }
            Activity activity = getActivity();
            if(activity == null){
                return;
            }
            FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
            decor.removeView(mFullScreenContainer);
            mFullScreenContainer = null;
            mCustomView = null;
            // The page is told the custom view is gone only after the container is off screen and
            // the fields are cleared.
            mCustomViewCallback.onCustomViewHidden();
            // Swaps the immersive flags set in onShowCustomView for layout-stable full-screen
            // flags, then relayouts the web parent.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            mLayout.requestLayout();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view is allowed at a time; a second request is refused by reporting
            // it hidden at once.
            if(mCustomView != null){
                callback.onCustomViewHidden();
                return;
            }
            Activity activity = getActivity();
            if(activity == null){
                return;
            }
            // The decor view is cast to FrameLayout so the wrapper can be placed over the whole
            // window.
            FrameLayout decor = (FrameLayout)activity.getWindow().getDecorView();
            mFullScreenContainer = new FrameLayout(getActivity());
            mFullScreenContainer.addView(view);
            decor.addView(mFullScreenContainer);
            mCustomView = view;
            mCustomViewCallback = callback;
            // The flags are set on the wrapper so navigation and status bars hide while it is
            // visible; sticky immersive mode brings them back after a swipe.
            mFullScreenContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // mAgentWeb is null after onDestroyView, so lifecycle events after that point are skipped.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the fragment's own pause runs.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            // Destroying and nulling here means the next onCreateView builds a fresh AgentWeb
            // through initView.
            mAgentWeb.getWebLifeCycle().onDestroy();
            mAgentWeb = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        synchronized (mLock) {
            // The static slot is cleared only when it still points at this object, so a newer
            // instance stays in place.
            if (mallFragment == this) {
                mallFragment = null;
            }
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.talranex.app.common.R.layout.fragment_mall, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * No-op; this screen does nothing on permission or Bluetooth callbacks.
     */
    @Override
    public void onPermissionsGranted(HomeMenuType menuType, int requestCode) {
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    public void openBluetoothPage() {

    }

}
