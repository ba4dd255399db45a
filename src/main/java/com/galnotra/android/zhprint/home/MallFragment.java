/*
 * Shows the store as an embedded web page with a back button that follows the page's history. The
 * address comes from MarketManager. initView builds an AgentWeb in the inflated layout and loads
 * that address with token and language headers. The page client and chrome client use the fields
 * set in initView to keep the back image and title in step with the page. Lifecycle events are
 * forwarded to AgentWeb, and getInstance returns a lazily built shared instance until onDestroy
 * releases it.
 */
package com.galnotra.android.zhprint.home;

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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.resources.R;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.MarketManager;
import com.galnotra.android.zhprint.home.contactus.WebLayoutHolder;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.locale.AppLanguage;

import common.WebViewHelper;

import toast.ToastUtils;

public class MallFragment extends BaseHomeFragment{
    /**
     * The instance given out by getInstance; it is read and written only under mLock.
     */
    private static MallFragment mallFragment = null;
    private static final Object mLock = new Object();
    protected ImageView mRightImg;
    protected AgentWeb mAgentWeb;
    private String mTitle;
    private BaseTextView mTitleTv;
    private LinearLayout mLayout;

    /**
     * Creates the instance on the first call and returns that same one until onDestroy clears it.
     */
    public static MallFragment getInstance(){
        synchronized (mLock){
            if(null == mallFragment){
                mallFragment = new MallFragment();
            }
        }
        return mallFragment;
    }

    /**
     * Depends on rootView being inflated; the page clients use mRightImg and mTitleTv from the
     * first load event.
     */
    private void initView(View rootView) {
        mRightImg = (ImageView) rootView.findViewById(com.talranex.app.common.R.id.image_right);
        mRightImg.setImageResource(com.talranex.resources.R.mipmap.ic_edit_revoke_enable);
        mRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history check keeps taps on the first page from doing anything.
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.getWebCreator().getWebView().goBack();
                }
            }
        });
        mLayout = (LinearLayout) rootView.findViewById(com.talranex.app.common.R.id.act_webpage_layout);
        mTitleTv = (BaseTextView) rootView.findViewById(com.talranex.app.common.R.id.tv_title);
        mTitle = getString(com.talranex.resources.R.string.str_store);
        // The store address is read once per view creation and is also the key for the two extra
        // headers below.
        String url = MarketManager.getInstance().getMarketUrl();
        mTitleTv.setText(mTitle);
        // Unlike a plain WebView setup, the final go(url) starts the load as the builder chain
        // finishes.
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
    }

    /**
     * The settings object records the AgentWeb it is bound to in mAgentWeb, so the field is set
     * before the builder returns.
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

        // Holds the start time in milliseconds for each URL; loading the same URL again overwrites
        // the entry.
        public HashMap<String, Long> pageStartTimes = new HashMap<>();

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("BaseWebActivity onPageStarted url:" + url);
            pageStartTimes.put(url, System.currentTimeMillis());
            // Only shows the back image here; it is hidden again in onPageFinished or
            // onReceivedTitle when there is no history.
            if(mAgentWeb.getWebCreator().getWebView().canGoBack()){
                mRightImg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished:" + url);
            // Logs load time only for URLs with a recorded start. For example, a start at 2000 and
            // a finish at 2300 logs 300.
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

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Request and error details are read only from API 23 (M) on; older devices log
            // nothing and get no toast.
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

        // super is skipped, so WebViewHelper alone decides whether to go on or stop after an SSL
        // error.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            WebViewHelper.handleSslError(view, handler, error);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.d("onReceivedTitle title:" + title);
            // Because mTitle comes from a string resource, the page title is used only if that
            // resource is blank.
            if((mTitle == null || StringUtils.isBlank(mTitle)) && !StringUtils.isBlank(title)){
                mTitleTv.setText(title);
            }
            super.onReceivedTitle(view, title);
            // Visibility is updated again on each title, to match the current history state.
            if(mAgentWeb.getWebCreator().getWebView().canGoBack()){
                mRightImg.setVisibility(View.VISIBLE);
            }else{
                mRightImg.setVisibility(View.GONE);
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.talranex.app.common.R.layout.fragment_mall, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAgentWeb is null once the view is destroyed, so resume is forwarded only while a view
        // exists.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    public void onPause() {
        // The web view pauses before the fragment's own pause.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mAgentWeb != null) {
            // Nulling the field lets the next onCreateView build a new AgentWeb.
            mAgentWeb.getWebLifeCycle().onDestroy();
            mAgentWeb = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (mLock){
            // Clears the shared slot only if it still holds this object, so a later instance is
            // not dropped.
            if(mallFragment == this){
                mallFragment = null;
            }
        }
    }

    /**
     * No-op; permission and Bluetooth callbacks have no effect on this screen.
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
