/*
 * Shows a web page in an AgentWeb-managed WebView, taking the URL, a title and a "Capture" flag
 * from the launching intent. initView builds the AgentWeb with the custom settings, both client
 * fields and a WebLayoutHolder, and sends accessToken and language headers with the URL. Page
 * downloads go through a custom downloader that writes to the public Downloads directory, reports
 * progress, and on success schedules a delayed dialog that offers to open the file. The chrome and
 * view clients update the title and show or hide the right image from the back history. mAgentWeb
 * is set only in initView, and onPause, onResume, onDestroy and onHandleRightEvent use it without
 * a null check, so they depend on initView having run first.
 */
package com.galnotra.android.zhprint.home.contactus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.download.library.Extra;
import com.talranex.uitils.ContextUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.galnotra.android.edit.ui.utils.FileOpenUtil;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageListenerDefaults;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.locale.AppLanguage;

import downloader.TrackClick;
import downloader.DownloadCallback;
import downloader.DownloadRequestBuilder;
import downloader.DownloadRequest;

import toast.ToastUtils;

import app.ble.FirmwareVersionHelper;

import app.build3.AppBuildProvider;

public class WebViewActivity extends BasePermissionActivity {
    private String mTitle;
    /**
     * Read from the "Capture" extra, default false, in both initBeforeSetLayout and initView; it
     * decides whether whole-document drawing is enabled and whether the right text is shown.
     */
    private boolean isNeedCapture = false;
    /**
     * Null until initView builds it; the lifecycle and right-button handlers read it afterwards.
     */
    protected AgentWeb mAgentWeb;
    private FrameLayout mLayout;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_privacy_policy_web;
    }

    /**
     * Returns a new settings object on each call. bindAgentWebSupport stores the AgentWeb because
     * setDownloader needs its permission interceptor, so setDownloader depends on
     * bindAgentWebSupport having been called first.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            public AgentWeb agentWebRef;

            @Override
            public void bindAgentWebSupport(AgentWeb AgentWeb) {
                this.agentWebRef = AgentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // Resolved once for each setDownloader call and captured by createResourceRequest,
                // so every download made through this downloader goes to the same public Downloads
                // directory.
                String downloadPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                Logger.d("downloadPath:" + downloadPath);
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(WebViewActivity.this.mContext, webView, this.agentWebRef.getPermissionInterceptor()) {
                            @Override
                            public DownloadRequest createResourceRequest(String url) {
                                String userAgent;
                                // Uses the system default WebView user agent and falls back to the
                                // JVM "http.agent" property if that call throws.
                                try {
                                    userAgent = WebSettings.getDefaultUserAgent(ContextUtils.getContext());
                                } catch (Exception e) {
                                    userAgent = System.getProperty("http.agent");
                                }
                                // Each request sends the package and User-Agent headers, uses a
                                // unique target path, shows an indicator, retries up to 5 times
                                // and has a block max time of 100000.
                                return DownloadRequestBuilder.getInstance(mContext)
                                        .url(url)
                                        .quickProgress()
                                        .targetDir(downloadPath)
                                        .setUniquePath(true)
                                        .addHeader("package", FirmwareVersionHelper.getPackageName(mContext))
                                        .addHeader("User-Agent", userAgent)
                                        .setEnableIndicator(true)
                                        .autoOpenIgnoreMD5()
                                        .setRetry(5)
                                        .setBlockMaxTime(100000);
                            }

                            @Override
                            public void taskEnqueue(DownloadRequest request) {
                                // The callback drives the message dialog: onStart opens it,
                                // onProgress updates the percentage, and onResult either switches
                                // to a success message or dismisses it.
                                request.enqueue(new DownloadCallback() {
                                    @Override
                                    @TrackClick.Click
                                    public void onProgress(String url, long downloaded, long length, long usedTime) {
                                        super.onProgress(url, downloaded, length, usedTime);
                                        // The multiplication is done in long before the division:
                                        // 2500 of 10000 bytes gives 2500*100/10000 = 25. An
                                        // unknown or zero length gives 0, which avoids dividing by
                                        // zero.
                                        int progress = length > 0 ? (int) (downloaded * 100 / length) : 0;
                                        Logger.d("onProgress: url" + url + "\ndownloaded:" + downloaded + "\nlength:" + length + "\nusedTime:" + usedTime + "\nprogress:" + progress);
                                        WebViewActivity.this.showPercent(progress);
                                    }

                                    @Override
                                    public boolean onResult(Throwable throwable, Uri path, String url, Extra miniWebExtra) {
                                        Logger.d("onResult:\npath:" + path + "\nurl:" + url + "\nextra:" + miniWebExtra.toString()
                                        );
                                        // A download counts as successful only when there is no
                                        // throwable and a path was returned; the success message
                                        // shows at once, and notifyDownloadSuccess then queues the
                                        // file dialog 500 ms later.
                                        if (throwable == null && path != null) {
                                            WebViewActivity.this.showSuccessMessageDialog(WebViewActivity.this.getString(com.talranex.resources.R.string.str_save_success));
                                            notifyDownloadSuccess(WebViewActivity.this, path);
                                        } else {
                                            WebViewActivity.this.dismissMessageDialog();
                                        }
                                        // Whatever the outcome, the library's own result handling
                                        // still runs and decides the return value.
                                        return super.onResult(throwable, path, url, miniWebExtra);
                                    }

                                    @Override
                                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                                        Logger.d("onStart:\nurl:" + url + "\nuserAgent:" + userAgent + "\ncontentDisposition:" + contentDisposition + "\nmimetype:" + mimetype + "\ncontentLength:" + contentLength + "\nextra:" + extra.toString());
                                        // Runs after super.onStart and the log, so the dialog
                                        // opens once the library has handled the start.
                                        WebViewActivity.this.showMessageDialog();
                                    }
                                });
                            }
                        }
                );
            }
        };
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);
        // Read here, before the layout is set, because enableSlowWholeDocumentDraw must be called
        // before any WebView is created; it is a process-wide setting and cannot be undone.
        isNeedCapture = getIntent().getBooleanExtra("Capture", false);
        if (!isNeedCapture) {
            return;
        }
        WebView.enableSlowWholeDocumentDraw();
    }



    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.ic_edit_revoke_enable;
    }

    @Override
    public String initRightText() {
        // Without the Capture flag the right text is empty; with it the text is "截图".
        if (!isNeedCapture) {
            return "";
        }
        return "截图";
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public void initView() {

        // The extras are read again here; "Capture" uses the same default as in
        // initBeforeSetLayout, so both reads agree.
        Intent intent = getIntent();
        mLayout = findViewById(com.talranex.app.common.R.id.act_webpage_layout);
        mTitle = intent.getStringExtra("WIN_TITLE");
        isNeedCapture = intent.getBooleanExtra("Capture", false);
        String mUrl = intent.getStringExtra("URL");
        Logger.d("WebView 加载url:" + mUrl + " mTitle:" + mTitle);
        mTitleTv.setText(mTitle);
        // The field initializers for mWebChromeClient and mWebViewClient have already run when
        // this executes, so both are non-null. The two extra headers are keyed to mUrl and apply
        // to that URL.
        mAgentWeb = AgentWeb.with(WebViewActivity.this)
                .setAgentWebParent(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(mContext.getResources().getColor(com.talranex.resources.R.color.app_color))
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(com.talranex.app.common.R.layout.layout_no_content, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayoutHolder(WebViewActivity.this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开第三方应用策略
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .additionalHttpHeader(mUrl, "accessToken", UserManager.getUserToken())
                .additionalHttpHeader(mUrl, "language", AppLanguage.getAppLanguageString())
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings
                .go(mUrl);// WebView载入地址
        // AgentWeb error logging is switched on only when the build provider reports debug.
        if (AppBuildProvider.get().debugEnable()) {
            AgentWebConfig.debug();//打开错误日志打印
        }
        // JavaScript is enabled on the WebSettings after the AgentWeb has been created and the
        // page load started.
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        // This chrome client replaces the one given to the builder. It passes titles on to
        // mWebChromeClient, so the title and right-image logic stays in one place, and it adds
        // fullscreen custom-view handling.
        mAgentWeb.getWebCreator().getWebView().setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mWebChromeClient.onReceivedTitle(view, title);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                FrameLayout mFullScreenLayout = findViewById(com.talranex.app.common.R.id.act_webpage_layout);
                // Read before the post, so the position from before the layout change is the one
                // restored.
                int scrollY = mAgentWeb.getWebCreator().getWebView().getScrollY();
                if (mFullScreenLayout != null) {
                    // Deferred to the container's message queue, so the rebuild runs after
                    // super.onHideCustomView has returned.
                    mFullScreenLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            // The WebView is detached from whatever parent holds it, because a
                            // view can be added to the container only once it has no parent.
                            ViewGroup videoParent = (ViewGroup) mAgentWeb.getWebCreator().getWebView().getParent();
                            if (videoParent != null) {
                                videoParent.removeView(mAgentWeb.getWebCreator().getWebView());
                            }
                            // Clears the container, which also removes the fullscreen view that
                            // onShowCustomView added, before the WebView is added back directly
                            // and scrolled to its earlier position.
                            mFullScreenLayout.removeAllViews();
                            if (mAgentWeb != null && mAgentWeb.getWebCreator() != null && mAgentWeb.getWebCreator().getWebView() != null) {
                                mFullScreenLayout.addView(mAgentWeb.getWebCreator().getWebView());
                                mAgentWeb.getWebCreator().getWebView().scrollTo(0, scrollY);
                            }
                        }
                    });
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only FrameLayout custom views are stretched to MATCH_PARENT and added to the
                // page container; any other view type is not added here.
                if (view instanceof FrameLayout) {
                    FrameLayout temp = (FrameLayout) view;
                    temp.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    FrameLayout mFullScreenLayout = findViewById(com.talranex.app.common.R.id.act_webpage_layout);
                    mFullScreenLayout.addView(temp);
                }
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        Logger.d("InfoonResult:" + requestCode + " onResult:" + resultCode);
        // Only logs the codes; all handling is left to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * 销毁WebView
     */
    @Override
    public void onDestroy() {
        // The base class is destroyed first, and then AgentWeb tears down its WebView.
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onHandleBackEvent() {
        // Back closes the activity instead of walking the web history; the right button does that.
        finish();
    }

    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        // The right button steps back in the page history.
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        // On the first page there is no history, so the call does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onPause() {
        // AgentWeb pauses before the base activity's onPause and resumes before its onResume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    /**
     * The page title replaces the header only when the intent gave no title (null or blank) and
     * the page title is not blank. With no WIN_TITLE and a page title "Help", the header shows
     * "Help"; with WIN_TITLE "Contact" it keeps "Contact".
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.d("onReceivedTitle title:" + title);
            if (getActivityTitle(WebViewActivity.this) == null || StringUtils.isBlank(getActivityTitle(WebViewActivity.this))) {
                if (!StringUtils.isBlank(title))
                    mTitleTv.setText(title);
            }
            super.onReceivedTitle(view, title);
            // The right image is visible only while there is history to go back to, which matches
            // the right button's go-back action.
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            if (webView.canGoBack()) {
                mRightImg.setVisibility(View.VISIBLE);
            } else {
                mRightImg.setVisibility(View.GONE);
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {
        // Start times keyed by URL. onPageStarted writes them and onPageFinished reads them; a
        // later load of the same URL overwrites the entry, and no entry is ever removed.
        public HashMap<String, Long> pageStartTimes = new HashMap<>();

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished:" + url);
            // A finish with no recorded start for that exact URL logs nothing. A start at 1000 ms
            // and a finish at 1450 ms logs 450.
            if (pageStartTimes.get(url) != null) {
                Logger.d("  page mUrl:" + url + "  used time:" + (System.currentTimeMillis() - (pageStartTimes.get(url) == null ? 0 : pageStartTimes.get(url))));
            }
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            if (webView.canGoBack()) {
                mRightImg.setVisibility(View.VISIBLE);
            } else {
                mRightImg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("BaseWebActivity onPageStarted url:" + url);
            pageStartTimes.put(url, System.currentTimeMillis());
            WebView webView = mAgentWeb.getWebCreator().getWebView();
            // This callback can only show the image; hiding it is left to onPageFinished and
            // onReceivedTitle.
            if (webView.canGoBack()) {
                mRightImg.setVisibility(View.VISIBLE);
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // WebResourceError's code and description are read only on API 23 and above. Code -2
            // matches WebViewClient.ERROR_HOST_LOOKUP, which triggers the network-error toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.w("onReceivedError url:" + request.getUrl() + "\nMethod" + request.getMethod() + "\nErrorCode:" + error.getErrorCode() + "\nDescription" + error.getDescription());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (error.getErrorCode() == -2) {
                    ToastUtils.show(com.talranex.resources.R.string.xb_NetworkError1);
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP error responses are only logged; no message is shown to the user.
            Logger.w("onReceivedHttpError url:" + request.getUrl() + "\nMethod"
                    + request.getMethod() + "\nStatusCode:"
                    + errorResponse.getStatusCode() + "\nMimeType" + errorResponse.getMimeType());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };



    private void showSuccess(Uri path) {
        // Waits 500 ms and then runs on the UI thread. If the URI has an empty path, no dialog is
        // shown.
        postDelayed(() -> runOnUiThread(() -> {
            String path1 = path.getPath();
            if (!StringUtils.isEmpty(path1)) {
                File file = new File(path1);
                // Formats the length for display; for example 2048 bytes becomes "2 KB".
                String size = FileUtils.byteCountToDisplaySize(file.length());
                File parentFile = file.getParentFile();
                Logger.d(String.format("文件保存于系统Download 目录下:%s  \n文件名称:%s \n文件大小:%s", parentFile != null ? parentFile.getName() : "", file.getName(), size));
                // The dialog shows the saved path. Confirm opens the file with FileOpenUtil, and
                // cancel applies the default listener behaviour.
                showToughDialog(mContext.getString(com.talranex.resources.R.string.str_download_success), path.getPath(), mContext.getString(com.talranex.resources.R.string.str_browser), new MessageDialog.OnListener() {

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        MessageListenerDefaults.applyDefaults(this, dialog);
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        FileOpenUtil.openLocalFile(WebViewActivity.this.mContext, file);
                    }

                });
            }
        }), 500L);
    }

    /**
     * Static accessor the anonymous chrome client uses to read mTitle.
     */
    public static String getActivityTitle(WebViewActivity activity) {
        return activity.mTitle;
    }

    /**
     * Entry point the download callback uses to queue the delayed dialog that offers to open the
     * file.
     */
    public static void notifyDownloadSuccess(WebViewActivity activity, Uri path) {
        activity.showSuccess(path);
    }

}
