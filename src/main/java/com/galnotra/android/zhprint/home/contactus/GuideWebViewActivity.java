/*
 * Shows a beginner-guide web page for one printer model inside an AgentWeb view, with a device
 * header, a connect-printer shortcut and a row for switching device. initView reads the page URL,
 * device name and device image from the launching Intent, adds model and language query parameters
 * to the URL, and loads it with token, model and language headers. The WebViewClient and
 * WebChromeClient both drive the ivWebViewFinish back arrow, showing it only while the web history
 * can go back; the chrome client also moves fullscreen views in and out of the page container.
 * Downloads started by the page go through a customised downloader whose callback drives the
 * progress and result dialogs, and the right-bar action captures the web view to a cached bitmap.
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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.download.library.Extra;
import com.galnotra.android.edit.ui.utils.Constant.PrinterAction;
import com.galnotra.android.edit.ui.utils.Constant.SelectDeviceGuide;
import com.talranex.uitils.ContextUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.connect.SelectPrinterActivity;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.utils.FileOpenUtil;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.locale.AppLanguage;

import downloader.DownloadAnnotations;
import downloader.DownloadCallback;
import downloader.DownloadRequestBuilder;
import downloader.DownloadRequest;

import toast.ToastUtils;

import app.build3.AppBuildProvider;
import app.ble.FirmwareVersionHelper;
import app.bluetooth.impl.BTPrinterManager;
import printer.ActivityStack;

public class GuideWebViewActivity extends BasePermissionActivity {
    /**
     * Read from the Intent in initView and reused three ways: as the model query parameter, as a
     * request header, and as the name passed to the printer selector. If the extra is missing it
     * stays null, and String.format then writes the text "null" into the URL.
     */
    private String devicesName;
    private FrameLayout mLayout;
    protected AgentWeb mAgentWeb;
    /**
     * Starts as SHOW_GUIDE, but initView replaces it with the result of
     * getSelectDeviceGuideIntent, which is null when no constant matches.
     */
    private SelectDeviceGuide action = SelectDeviceGuide.SHOW_GUIDE;
    /**
     * In-page back arrow; the page callbacks below set its visibility from canGoBack.
     */
    private ImageView ivWebViewFinish;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_beginner_guide_web;
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);
        // Android only honours this call before any WebView is created, so it runs here, ahead of
        // setting the layout and ahead of building AgentWeb in initView. With it set, the
        // right-bar capture can draw the whole document rather than only the visible part.
        WebView.enableSlowWholeDocumentDraw();
    }

    /**
     * Maps the int extra "guideType" to the first enum constant whose getType equals it. When the
     * extra is absent the value 0 is matched, and when no constant matches the method returns
     * null.
     */
    public SelectDeviceGuide getSelectDeviceGuideIntent(Intent intent) {
        int type = intent.getIntExtra("guideType", 0);
        for (SelectDeviceGuide info : SelectDeviceGuide.values()) {
            if (info.getType() == type) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String mUrl;
        String devicesImg;
        mLayout = findViewById(com.talranex.app.common.R.id.act_webpage_layout);
        TextView tv_left = findViewById(com.talranex.app.common.R.id.tv_left);
        TextView tv_title = findViewById(com.talranex.app.common.R.id.tv_title);
        ImageView devices_iv = findViewById(com.talranex.app.common.R.id.devices_iv);
        ImageView iv_finish = findViewById(com.talranex.app.common.R.id.iv_finish);
        ivWebViewFinish = findViewById(com.talranex.app.common.R.id.iv_webView_finish);
        ivWebViewFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back only within the web history; on the first page a tap does nothing.
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.getWebCreator().getWebView().goBack();
                }
            }
        });
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also closes any SelectPrinterActivity still on the stack, so the close button
                // leaves the whole selection flow instead of returning to the selector.
                ActivityStack.getInstance().finishActivity(SelectPrinterActivity.class);
                finish();
            }
        });
        TextView connect_printer_tv = findViewById(com.talranex.app.common.R.id.connect_printer_tv);
        connect_printer_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBluetoothPage();
            }
        });
        mUrl = intent.getStringExtra("URL");
        devicesName = intent.getStringExtra("devicesName");
        devicesImg = intent.getStringExtra("devicesImg");
        // When the name or image extra is empty, the header keeps whatever the layout defines.
        if (!StringUtils.isEmpty(devicesName)) {
            tv_left.setText(devicesName);
        }
        if (!StringUtils.isEmpty(devicesImg)) {
            DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, devices_iv, devicesImg);
        }
        String langStr = AppLanguage.getAppLanguageString();
        // Example: mUrl "base", devicesName "P1" and langStr "en" give "base?model=P1&lang=en".
        // The values are inserted as they are, without URL encoding.
        String urlParams = String.format("%s?model=%s&lang=%s", mUrl, devicesName, langStr);

        tv_title.setText(com.talranex.resources.R.string.str_beginner_guide);
        // The extra headers are keyed by the same urlParams string that is passed to go(), so they
        // go with that page load. The chain also sets STRICT_CHECK security, asks before opening
        // other apps' pages, intercepts unknown URLs and uses layout_no_content as the main-frame
        // error view. Both client fields are set at construction, so they are non-null here.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(mContext.getResources().getColor(com.talranex.resources.R.color.app_color))
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(com.talranex.app.common.R.layout.layout_no_content, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayoutHolder(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .additionalHttpHeader(urlParams, "accessToken", UserManager.getUserToken())
                .additionalHttpHeader(urlParams, "model", devicesName)
                .additionalHttpHeader(urlParams, "language", langStr)
                .createAgentWeb()
                .ready()
                .go(urlParams);

        // AgentWeb debug output is enabled only in debug builds.
        if (AppBuildProvider.get().debugEnable()) {
            AgentWebConfig.debug();
        }
        // JavaScript is switched on after creation, through the settings object that getSettings
        // supplied.
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
        action = getSelectDeviceGuideIntent(getIntent());
        final LinearLayout line_select_device = findViewById(com.talranex.app.common.R.id.line_select_device);

        // The connection state is checked only once, when the view is set up; the shortcut is not
        // updated if the connection changes later.
        if (!BTPrinterManager.getInstance().isConnect()) {
            connect_printer_tv.setVisibility(View.VISIBLE);
        } else {
            connect_printer_tv.setVisibility(View.GONE);
        }
        line_select_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the selector with the BEGINNER_GUIDE action and the current model, then
                // finishes, so the selector takes the place of this page.
                startActivity(SelectPrinterActivity.createSelectPrinterType(GuideWebViewActivity.this, PrinterAction.BEGINNER_GUIDE, devicesName));
                finish();
            }
        });
    }


    private WebViewClient mWebViewClient = new WebViewClient() {
        // Maps each URL to the time its load started. onPageStarted stores the time and
        // onPageFinished logs the elapsed time. Example: a start at 1000 and a finish at 1750 log
        // 750 ms. Loading the same URL again overwrites the earlier start time.
        public HashMap<String, Long> pageStartTimes = new HashMap<>();

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.d("onPageFinished:" + url);
            if (pageStartTimes.get(url) != null) {
                Logger.d(" page mUrl:" + url + "  used time:" + (System.currentTimeMillis() - (pageStartTimes.get(url) == null ? 0 : pageStartTimes.get(url))));
            }
            // Checked on every finished load, so the arrow hides again once the history is back at
            // the first page.
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                ivWebViewFinish.setVisibility(View.VISIBLE);
            } else {
                ivWebViewFinish.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.d("BaseWebActivity onPageStarted" + " url:" + url);
            pageStartTimes.put(url, System.currentTimeMillis());
            // This callback only shows the arrow; hiding it is left to onPageFinished and
            // onReceivedTitle.
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                ivWebViewFinish.setVisibility(View.VISIBLE);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The request and error getters used here need API 23, so both the logging and the
            // toast are guarded by that version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.w("onReceivedError " +
                        "url:" + request.getUrl() + "\n" +
                        "Method" + request.getMethod() + "\n" +
                        "Headers:" + request.getRequestHeaders().toString() + "\n" +
                        "ErrorCode:" + error.getErrorCode() + "\n" +
                        "Description" + error.getDescription());
            }
            // Only error code -2 shows a toast; every other error is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error.getErrorCode() == -2) {
                ToastUtils.show(com.talranex.resources.R.string.xb_NetworkError1);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Logger.w("onReceivedHttpError " + "url:" + request.getUrl() +
                    "\n" + "Method" + request.getMethod() + "\n" + "Headers:" +
                    request.getRequestHeaders().toString() + "\n" + "StatusCode:" +
                    errorResponse.getStatusCode() + "\n" + "MimeType" + errorResponse.getMimeType());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Routing is left to the AgentWeb base client; this override adds no URL handling of
            // its own.
            return super.shouldOverrideUrlLoading(view, request);
        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.d("onReceivedTitle" + " title:" + title);
            super.onReceivedTitle(view, title);
            // A title can arrive after the history has changed, so the arrow is synced here as
            // well.
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                ivWebViewFinish.setVisibility(View.VISIBLE);
            } else {
                ivWebViewFinish.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // This local variable shadows the mLayout field with a fresh lookup of the same
            // container.
            final FrameLayout mLayout = findViewById(com.talranex.app.common.R.id.act_webpage_layout);
            // The scroll offset is read now, before the post, so it can be restored once the web
            // view has been attached again.
            final int offsetY = mAgentWeb.getWebCreator().getWebView().getScrollY();
            if (mLayout != null) {
                // Re-attach the web view after leaving fullscreen and restore its scroll position
                mLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) mAgentWeb.getWebCreator().getWebView().getParent();
                        if (parent != null) {
                            // A view can have only one parent, so addView below would throw if the
                            // web view were still attached elsewhere.
                            parent.removeView(mAgentWeb.getWebCreator().getWebView());
                        }
                        // Clears the fullscreen frame that onShowCustomView added to this
                        // container.
                        mLayout.removeAllViews();
                        if (null != mAgentWeb && mAgentWeb.getWebCreator() != null
                                && mAgentWeb.getWebCreator().getWebView() != null) {
                            mLayout.addView(mAgentWeb.getWebCreator().getWebView());
                            mAgentWeb.getWebCreator().getWebView().scrollTo(0, offsetY);
                        }
                    }
                });
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only FrameLayout custom views are stretched and added to the page container over the
            // web view; any other view gets only the super handling.
            if (view instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) view;
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                FrameLayout mLayout = findViewById(com.talranex.app.common.R.id.act_webpage_layout);
                mLayout.addView(frameLayout);
            }
        }

    };


    /**
     * Returns settings whose downloader is replaced. AgentWeb calls bindAgentWebSupport first, and
     * the stored instance is what setDownloader uses for its permission interceptor. The inner
     * mAgentWeb shadows the activity's field.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            public AgentWeb mAgentWeb;

            @Override
            public void bindAgentWebSupport(AgentWeb AgentWeb) {
                this.mAgentWeb = AgentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, android.webkit.DownloadListener downloadListener) {
                // Every download goes to the public Downloads directory.
                final String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                Logger.d("downloadPath:" + downloadPath);
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(GuideWebViewActivity.this.mContext, webView, mAgentWeb.getPermissionInterceptor()) {
                            @Override
                            public DownloadRequest createResourceRequest(String mUrl) {
                                String uaValue;
                                // getDefaultUserAgent can throw, so on failure the JVM http.agent
                                // property is used instead.
                                try {
                                    uaValue = WebSettings.getDefaultUserAgent(ContextUtils.getContext());
                                } catch (Exception e) {
                                    uaValue = System.getProperty("http.agent");
                                }
                                // Requests a unique file path, so an existing file is not
                                // overwritten, and allows five retries. It also sends the package
                                // name and user agent as headers and enables the download
                                // indicator.
                                return DownloadRequestBuilder.getInstance(mContext).url(mUrl)
                                        .quickProgress()
                                        .targetDir(downloadPath)
                                        .setUniquePath(true)
                                        .addHeader("package", FirmwareVersionHelper.getPackageName(mContext))
                                        .addHeader("User-Agent", uaValue)
                                        .setEnableIndicator(true)
                                        .autoOpenIgnoreMD5()
                                        .setRetry(5)
                                        .setBlockMaxTime(100000);
                            }

                            @Override
                            public void taskEnqueue(DownloadRequest request) {
                                // Each queued request gets a new callback, which drives the
                                // dialogs of this activity.
                                request.enqueue(new AgentWebDownLoadCallback());
                            }
                        });
            }
        };
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onResult:" + requestCode + " onResult:" + resultCode);
        // Logs the codes and then defers fully to the base activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class AgentWebDownLoadCallback extends DownloadCallback {

        @DownloadAnnotations.TrackClick
        @Override
        public void onProgress(String url, long downloaded, long length, long usedTime) {
            super.onProgress(url, downloaded, length, usedTime);
            // Percent is computed in long arithmetic before the cast. Example: 512 of 2048 bytes
            // gives 25. A length of 0 or less, meaning the size is unknown, gives 0 and avoids
            // dividing by zero.
            int mProgress = length > 0 ? (int) ((downloaded * 100) / length) : 0;
            Logger.d("onProgress: url" + url + "\n" + "downloaded:" + downloaded + "\n" + "length:" + length + "\n" + "usedTime:" + usedTime + "\n" + "progress:" + mProgress);
            showPercent(mProgress);
        }

        @Override
        public boolean onResult(Throwable throwable, final Uri path, String url, Extra extra) {
            Logger.d("onResult:\n" + "path:" + path + "\n" + "url:" + url + "\n" + "extra:" + extra.toString());
            // Success needs both a null throwable and a non-null path; any other outcome just
            // dismisses the dialog without an error message.
            if (throwable == null && path != null) {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                showSuccess(path);
            } else {
                dismissMessageDialog();
            }
            return super.onResult(throwable, path, url, extra);
        }

        @Override
        public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
            super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
            Logger.d("onStart:" + "\nurl:" + url + "\nuserAgent:" + userAgent + "\ncontentDisposition:" +
                    contentDisposition + "\nmimetype:" + mimetype + "\ncontentLength:" + contentLength + "\nextra:" + extra.toString());
            // Opens the message dialog that a later onResult replaces or dismisses.
            showMessageDialog();
        }
    }

    private void showSuccess(final Uri path) {
        // Waits 500 ms after the save-success dialog and then runs on the UI thread to show the
        // download dialog.
        postDelayed(() -> runOnUiThread(() -> {
            String pathStr = path.getPath();
            // A URI without a path is skipped, so no dialog opens.
            if (!StringUtils.isEmpty(pathStr)) {
                File file = new File(pathStr);
                // Turns the byte count into a readable size, for example 2048 bytes into "2 KB".
                String readableFileSize = FileUtils.byteCountToDisplaySize(file.length());
                File parentFile = file.getParentFile();
                String parentPath = parentFile != null ? parentFile.getName() : "";
                // Logs the folder name, the file name and the readable size.
                Logger.d(String.format("\u6587\u4ef6\u4fdd\u5b58\u4e8e\u7cfb\u7edfDownload \u76ee\u5f55\u4e0b:%s  \n\u6587\u4ef6\u540d\u79f0:%s \n\u6587\u4ef6\u5927\u5c0f:%s", parentPath, file.getName(), readableFileSize));
                showToughDialog(mContext.getString(com.talranex.resources.R.string.str_download_success),
                        path.getPath(), mContext.getString(com.talranex.resources.R.string.str_browser),
                        new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                // Confirming the dialog opens the saved file with a suitable app.
                                FileOpenUtil.openLocalFile(mContext, file);
                            }
                        });
            }
        }), 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base destroy, so the web view is torn down last.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onHandleBackEvent() {
        // AgentWeb's back() returns true when it went back in the web history. The activity
        // finishes only when there is nothing left to go back to, or when AgentWeb was never
        // created.
        if (mAgentWeb == null || !mAgentWeb.back()) {
            finish();
        }
    }

    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        // Draws the web view into a bitmap, which is the whole document because of the call in
        // initBeforeSetLayout, and passes it on to be cached.
        Bitmap webViewBtpBase64Str = BitmapUtils.getWebViewBtpBase64Str(mAgentWeb.getWebCreator().getWebView());
        onWebViewCapture(webViewBtpBase64Str);
    }

    @Override
    public void onPause() {
        // The web view is paused before the base activity's onPause, and in onResume it is resumed
        // before the base activity's onResume.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onPermissionsGranted(int requestCode) {

    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * Holds the join point for onWebViewCapture. It is built lazily, and being volatile with
     * double-checked locking means it is created once per instance.
     */
    private volatile aop.AopJoinPoint onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "onWebViewCapture")
    void onWebViewCapture(Bitmap bitmap) {
        if (onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOPField == null) {
            synchronized (this) {
                if (onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOPField == null) {
                    // The join point records the target method name, its single Bitmap parameter
                    // named "bitmap" and its void return, so that the invoker can call it
                    // reflectively.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.contactus.AopCaptureInvoker", GuideWebViewActivity.class, "onWebViewCapture", "onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Bitmap.class});
                    joinPoint.setParamNames(new String[]{"bitmap"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.contactus.AopCaptureInvoker(), false);
                    onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOPField = joinPoint;
                }
            }
        }
        onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOPField.joinPointExecute(new Object[]{bitmap}, null);
    }

    @annotations.AopAnnotation(keepName = "onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOP")
    void onWebViewCapture$$47b9f670ca806280758daa1d5da5315f$$AndroidAOP(final Bitmap bitmap) {
        // Writes the bitmap to the cache and logs the path that comes back.
        String path = BitmapUtils.cacheWebViewCapturePicture(bitmap);
        Logger.d("onWebViewCapture cachePath:" + path);
    }

    public void openBluetoothPage() {
        // Passes this class's simple name so the Bluetooth page knows where it was opened from.
        BluetoothActivity.entryBluetoothPaper(mContext, getClass().getSimpleName());
    }
}
