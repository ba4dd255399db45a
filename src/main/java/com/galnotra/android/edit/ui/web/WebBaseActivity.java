/*
 * An abstract browser screen built on AgentWeb. It loads `url`, keeps the toolbar in step with
 * page loads, saves downloads to the public Downloads folder, changes text zoom, saves bookmarks
 * and history entries, and makes print images. The WebViewClient records the finished URL and the
 * largest content height seen so far. getTotalPageHeight then refines totalHeight through
 * JavaScript and a scroll listener. A full-page print scrolls the WebView one visible height at a
 * time and captures each frame. It then stitches the frames, scales the result to a pixel-area
 * limit, saves it as JPEG and opens a preview. initView must run before initWebView, and the
 * lifecycle and click handlers use the mAgentWeb that initWebView creates.
 */
package com.galnotra.android.edit.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.download.library.Extra;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.HttpBookmarkDto;
import com.talranex.data.enums.WebPrintAction;
import com.talranex.uitils.ContextUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.galnotra.android.base_lib.print.util.BitmapUtils;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.base_lib.widget.CoolEditDialog;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.print.PrintBaseActivity;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.widget.popup.PopupFontSlide;
import com.galnotra.android.widget.popup.PopupSlide;
import com.galnotra.android.zhprint.home.contactus.WebLayoutHolder;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import razerdp.basepopup.BasePopupWindow;

import log.Logger;

import app.locale.AppLanguage;

import app.ble.FirmwareVersionHelper;

import app.build3.AppBuildProvider;

import app.guide2.GuidePageManager2;

import downloader.TrackClick;
import downloader.DownloadCallback;
import downloader.DownloadRequestBuilder;
import downloader.DownloadRequest;

import toast.ToastUtils;

/**
 * Abstract base for web print screens. It is its own click listener for the toolbar buttons wired
 * in initView, and it relies on the parent for mContext, mTitleTv, dialog and the message-dialog
 * helpers.
 */
public abstract class WebBaseActivity extends PrintBaseActivity implements View.OnClickListener {

    /**
     * Created by getSettings inside initWebView. The three font methods call getWebSettings on it,
     * so they only work once initWebView has run.
     */
    protected IAgentWebSettings agentWebSettings;
    protected ImageButton mBtnBack;
    protected ImageButton mBtnForward;
    protected ImageButton mBtnRefresh;
    protected ImageButton mBtnPrint;
    protected ImageButton mBtnPrintFont;
    protected ImageButton mBtnCollection;
    protected BaseEditText mViewEtContent;
    protected ImageView mViewIvDelete;
    protected ImageView mSearchButton;
    protected ImageButton mSearchGuide;
    private ConstraintLayout mConstraintGuidePage;
    private LinearLayout mLinePageRefresh;
    protected LinearLayout mLayout;
    public PopupSlide mPopupSlide;
    public PopupFontSlide mPopupSlideFont;

    /**
     * Start page for initWebView, which does nothing when it is empty. The same value also gets
     * the extra request headers and keys every history entry, even after the user has moved to
     * other pages.
     */
    protected String url = "https://www.printapp.example/";
    /**
     * URL of the last page that finished loading. Bookmarks are saved from this value, not from
     * `url`.
     */
    protected String mPageFinishUrl = "";
    protected String mTitle;
    /**
     * Last icon from onReceivedIcon. cacheHistoryEntry prefers it over the default icon.
     */
    protected Bitmap mFavicon;

    protected ArrayList<HttpBookmarkDto> mBookmarkList = new ArrayList<>();
    protected AgentWeb mAgentWeb;

    /**
     * One-shot request for a history entry. Either onReceivedIcon or the 2-second title fallback
     * writes the entry, and each of them clears the flag so the entry is written at most once per
     * request.
     */
    protected boolean isNeedCacheHistory = false;

    /**
     * Text zoom in percent, stepped by zoomStep between the bounds below. From 100, nine decreases
     * reach 10 and the next one is refused; ten increases reach 200.
     */
    protected int zoomPercentage = 100; // 当前页面放大缩小的百分
    protected int maxZoomPercentage = 200; // 最大缩放百分比
    protected int minZoomPercentage = 10; // 最小缩放百分比
    protected int zoomStep = 10; // 每次放大或缩步的步长

    private boolean isAllPages = false;

    /**
     * Frames of the current full-page capture, in scroll order from the top.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Scroll offset the capture loop asks for next; it grows by one visible height per step.
     */
    private int scrollY = 0;
    /**
     * Scroll offset of the last captured frame, or -1 when no frame has been taken yet.
     * cropOverlap compares against it.
     */
    private int lastScrollY = -1;
    /**
     * True while a full-page capture runs. The height listeners check it so totalHeight cannot
     * change mid-capture.
     */
    private boolean isScrolling = false;
    /**
     * Page height in screen pixels. It only grows while pages load and scroll, is reset to 0 by
     * refresh, and sets where the capture loop stops.
     */
    private int totalHeight = 0;
    /**
     * Page client that stores the finished URL, updates the toolbar and starts the height
     * measurement for each loaded page.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        // 存储URL和时间戳
        public HashMap<String, Long> pageStartTimes = new HashMap<>();

        @Override
        public void onPageFinished(WebView view, String mUrl) {
            super.onPageFinished(view, mUrl);
            Logger.d("onPageFinished:" + mUrl);
            mPageFinishUrl = mUrl;
            // 计算页面完全加载所用的时间
            if (pageStartTimes.get(mUrl) != null) {
                // Load time is logged only when onPageStarted stored a start time for the same URL
                // string; a redirect to a different URL skips this log.
                Logger.d("  page mUrl:" + mUrl + "  used time:" + (System.currentTimeMillis() - pageStartTimes.get(mUrl)));
            }
            // Refresh was disabled when clicked, so it comes back here once the reload finishes;
            // collection starts disabled in initView.
            mBtnCollection.setEnabled(true);
            mBtnRefresh.setEnabled(true);
            // Back and forward follow the WebView history at the moment each page finishes.
            mBtnBack.setEnabled(mAgentWeb.getWebCreator().getWebView().canGoBack());
            mBtnForward.setEnabled(mAgentWeb.getWebCreator().getWebView().canGoForward());

            mViewEtContent.setText(mUrl);
            // 获取完整页面的高度
            final int _totalHeight = (int) (view.getContentHeight() * view.getScale());
            if (_totalHeight > totalHeight) {
                totalHeight = _totalHeight;
            }
            Logger.d("totalHeight111:%d", totalHeight);
            // Runs for every finished page. It schedules a JavaScript height check and sets the
            // scroll listener again, replacing the previous one.
            getTotalPageHeight();
        }

        @Override
        public void onPageStarted(WebView view, String mUrl, Bitmap favIcon) {
            // The favicon may be null here, so its config name is read only when it is present.
            Logger.d("BaseWebActivity onPageStarted url:%s  favicon.getConfig().name():%s", mUrl, favIcon != null ? favIcon.getConfig().name() : "null");
            // 记录页面开始加载的时间
            pageStartTimes.put(mUrl, System.currentTimeMillis());

            mAgentWeb.getWebCreator().getWebView().canGoBack();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Logger.w("onReceivedError url:" + request.getUrl() + "\nMethod" + request.getMethod() + "\nHeaders:" + request.getRequestHeaders().toString() + "\nErrorCode:" + error.getErrorCode() + "\nDescription" + error.getDescription());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.w("onReceivedError url:" + request.getUrl() + "\nMethod" + request.getMethod() + "\nHeaders:" + request.getRequestHeaders().toString() + "\nErrorCode:" + error.getErrorCode() + "\nDescription" + error.getDescription());
            }
            // Code -2 is WebViewClient.ERROR_HOST_LOOKUP, the only error shown to the user, as a
            // network-error toast. The version check guards getErrorCode, which needs API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error.getErrorCode() == -2) { // 网络错误
                ToastUtils.show(com.talranex.resources.R.string.xb_NetworkError1);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // HTTP status errors are only logged; the page still shows whatever the server
            // returned.
            Logger.w("onReceivedHttpError url:" + request.getUrl() + "\nMethod" + request.getMethod() + "\nHeaders:" + request.getRequestHeaders().toString() + "StatusCode:" + errorResponse.getStatusCode() + "\nMimeType" + errorResponse.getMimeType());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * Set while loadMoreContent's 2-second timer runs, so the bottom-of-page check in the scroll
     * listener fires at most once per timer.
     */
    private boolean isLoadingMore = false;
    /**
     * Deepest visible bottom edge reached by scrolling. The listener re-reads the content height
     * only when the user passes it, and refresh resets it to 0.
     */
    private int maxBottomY = 0;

    /**
     * Page chrome client that fills in the title and icon, then writes the pending history entry
     * from them.
     */
    private final WebChromeClient mWebChromeClient = new WebChromeClient() {

        /**
         * onReceived Icon.
         *
         * @param view view
         * @param icon icon
         */
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            // Kept so the 2-second title fallback can reuse it instead of the default icon.
            mFavicon = icon;
            Logger.d("onReceivedIcon  bitmap.getConfig().name():%s  bitmap.getByteCount():%d  isNeedCacheHistory:%b  mTitle:%s", icon.getConfig().name(), icon.getByteCount(), isNeedCacheHistory, mTitle);

            // The entry uses the last title received, which may still be null if the icon arrives
            // before the title.
            if (isNeedCacheHistory) {
                WebPageHelper.getInstance().cacheHistoryUrl(mTitle, url, icon);
            }
            isNeedCacheHistory = false;
        }


        /**
         * onReceived title.
         *
         * @param view  WebView
         * @param title .
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Blank titles are ignored entirely: the title text, mTitle and the fallback timer
            // stay untouched.
            Logger.d("onReceivedTitle title:" + title);
            if (!StringUtils.isBlank(title)) { // 标题
                // mTitleTv comes from the parent screen and may be null, in which case the title
                // is only logged.
                if (mTitleTv != null) {
                    mTitleTv.setText(title);
                } else {
                    Logger.w("title:" + title + "\nurl:" + url);
                }
                mTitle = title;
                if (mFavicon == null) { // 等待图标加载，2秒后如果仍然为空，使用默认的
                    // 延迟2秒执行某个方法
                    new Handler().postDelayed(() -> {
                        // Writes only when an entry is still requested and onReceivedIcon has not
                        // already cached the same page.
                        if (isNeedCacheHistory) {
                            cacheHistoryEntry();
                            isNeedCacheHistory = false;
                        }
                    }, 2000);
                }
            }
            // The parent is called after the local handling, so its own title logic sees the same
            // value.
            super.onReceivedTitle(view, title);
        }

        // Writes a history entry for `url` and mTitle, using mFavicon when one has arrived and
        // getDefaultFavicon otherwise.
        public final void cacheHistoryEntry() {
            if (mFavicon != null) {
                WebPageHelper.getInstance().cacheHistoryUrl(mTitle, url, mFavicon);
            } else {
                Bitmap favicon = getDefaultFavicon();
                WebPageHelper.getInstance().cacheHistoryUrl(mTitle, url, favicon);
            }
        }

    };


    /**
     * Returns null, so a fallback history entry is written with a null icon.
     */
    private Bitmap getDefaultFavicon() {
        return null;
    }


    /**
     * Set web settings.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            public AgentWeb agentWeb;

            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // Downloads go to the shared public Downloads folder; the path is resolved each
                // time AgentWeb installs a downloader.
                String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                Logger.d("downloadPath:" + downloadPath);
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(mContext, webView, agentWeb.getPermissionInterceptor()) {
                            @Override
                            public DownloadRequest createResourceRequest(String url) {
                                // The WebView's default user agent is sent with each download. If
                                // reading it throws, the JVM's http.agent property is used
                                // instead.
                                String userAgentString;
                                try {
                                    userAgentString = WebSettings.getDefaultUserAgent(ContextUtils.getContext());
                                } catch (Exception e) {
                                    userAgentString = System.getProperty("http.agent");
                                }
                                // The request sends the app's package name and the user agent as
                                // headers. It uses a unique target path, retries 5 times and has a
                                // block time limit of 100,000 ms.
                                return DownloadRequestBuilder.getInstance(mContext)
                                        .url(url)
                                        .quickProgress()
                                        .targetDir(downloadPath)
                                        .setUniquePath(true)
                                        .addHeader("package", FirmwareVersionHelper.getPackageName(mContext))
                                        .addHeader("User-Agent", userAgentString)
                                        .setEnableIndicator(true)
                                        .autoOpenIgnoreMD5()
                                        .setRetry(5)
                                        .setBlockMaxTime(1000 * 100L);
                            }

                            @Override
                            public void taskEnqueue(DownloadRequest request) {
                                // The callback drives the parent's message dialog: onStart opens
                                // it, onProgress shows the percent, and onResult ends it with a
                                // success dialog or closes it.
                                request.enqueue(new DownloadCallback() {
                                    @Override
                                    @TrackClick.Tracked
                                    public void onProgress(String url, long downloaded, long length, long usedTime) {
                                        super.onProgress(url, downloaded, length, usedTime);
                                        // Percent done, computed in long so large files do not
                                        // overflow before the division. For example, 300 of 1200
                                        // bytes gives 25, and an unknown length of 0 or less gives
                                        // 0 instead of dividing by zero.
                                        final int progress = length > 0 ? (int) (downloaded * 100 / length) : 0;
                                        Logger.d("onProgress: url"
                                                + url + "\ndownloaded:"
                                                + downloaded + "\nlength:"
                                                + length + "\nusedTime:"
                                                + usedTime + "\nprogress:"
                                                + progress);
                                        showPercent(progress);
                                    }

                                    @Override
                                    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                                        Logger.d("onResult:"
                                                + "\npath:"
                                                + path + "\nurl:"
                                                + url + "\nextra:"
                                                + extra.toString());
                                        // On success a saved message is shown. On failure the
                                        // dialog just closes and nothing else tells the user.
                                        if (throwable == null) {
                                            showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                                        } else {
                                            dismissMessageDialog();
                                        }
                                        // The parent's return value is passed through unchanged,
                                        // so its default handling of the finished file still
                                        // applies.
                                        return super.onResult(throwable, path, url, extra);
                                    }

                                    @Override
                                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                                        Logger.d("onStart:"
                                                + "\nurl:"
                                                + url + "\nuserAgent:"
                                                + userAgent + "\ncontentDisposition:"
                                                + contentDisposition + "\nmimetype:"
                                                + mimetype + "\ncontentLength:"
                                                + contentLength + "\nextra:"
                                                + extra.toString());
                                        showMessageDialog();
                                    }
                                });
                            }
                        });
            }
        };
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);
    }

    /**
     * Binds the toolbar, address field and guide overlay, then gives the guide manager the views
     * it highlights. It must run before initWebView, which attaches the WebView to mLayout.
     */
    @Override
    public void initView() {
        mLayout = findViewById(com.talranex.app.common.R.id.act_webpage_layout);
        mBtnBack = findViewById(com.talranex.app.common.R.id.btn_back);
        mBtnForward = findViewById(com.talranex.app.common.R.id.btn_forward);
        mBtnPrintFont = findViewById(com.talranex.app.common.R.id.btn_font);
        mBtnCollection = findViewById(com.talranex.app.common.R.id.btn_collection);
        // Stays disabled until the first page finishes, because the bookmark needs mPageFinishUrl.
        mBtnCollection.setEnabled(false);
        mBtnRefresh = findViewById(com.talranex.app.common.R.id.btn_refresh);
        mBtnPrint = findViewById(com.talranex.app.common.R.id.btn_print);
        mViewEtContent = findViewById(com.talranex.app.common.R.id.view_et_content);
        mViewIvDelete = findViewById(com.talranex.app.common.R.id.view_iv_delete);
        mSearchButton = findViewById(com.talranex.app.common.R.id.search_button);
        mSearchGuide = findViewById(com.talranex.app.common.R.id.search_guide);
        mConstraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        mLinePageRefresh = findViewById(com.talranex.app.common.R.id.line_page_refresh);

        mBtnBack.setOnClickListener(this);
        mBtnForward.setOnClickListener(this);
        mBtnPrintFont.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnPrint.setOnClickListener(this);
        // The guide overlay swallows every touch, so the page behind it cannot be used while the
        // guide is visible.
        mConstraintGuidePage.setOnTouchListener((v, event) -> true);

        // The guide manager keeps this screen and its views until onDestroy releases them.
        GuidePageManager2.getInstance().rejectView(mContext, mConstraintGuidePage, mBtnCollection, mBtnPrintFont, mBtnPrint, mLinePageRefresh);
        GuidePageManager2.getInstance().isShowDisplayGuidePage();
    }

    /**
     * Creates the AgentWeb in mLayout with this file's clients and settings, then loads `url`.
     * When `url` is empty it returns early and mAgentWeb stays null.
     */
    public void initWebView() {
        if (TextUtils.isEmpty(url)) return;
        agentWebSettings = getSettings();
        // The accessToken and language headers are registered only for `url`, using the token and
        // language current at this moment.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(mContext.getResources().getColor(com.talranex.resources.R.color.app_color))
                .setAgentWebWebSettings(agentWebSettings)
                .setWebChromeClient(mWebChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(com.talranex.app.common.R.layout.layout_web_no_content, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(new WebLayoutHolder(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .setPermissionInterceptor(new PermissionInterceptor() {
                    @Override
                    public boolean intercept(String url, String[] permissions, String action) {

                        Logger.d("url:" + url + "\npermissions:" + Arrays.toString(permissions) + "\naction:" + action + "\n");


                        // Returning false after logging means the permission request is not
                        // intercepted here.
                        return false;
                    }
                })
                .interceptUnkownUrl()
                .additionalHttpHeader(url, "accessToken", UserManager.getUserToken())
                .additionalHttpHeader(url, "language", AppLanguage.getAppLanguageString())
                .createAgentWeb()
                .ready()
                .go(url);
        // AgentWeb debugging is switched on only when the build provider reports debugging
        // enabled, and only after the first load has started.
        if (AppBuildProvider.get().debugEnable()) {
            AgentWebConfig.debug();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Toolbar dispatch. Back and forward report an event only when the move is possible; otherwise
     * they show a fixed Chinese toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.talranex.app.common.R.id.btn_back) { // 后退
            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                //返回上个页面
                mAgentWeb.back();
                UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.Opera_area_function, -1, "", -1, UmengDocumentPrintReportUtils.WebActions.BACK, "web_print");

            } else {
                Toast.makeText(this, "无法后退", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == com.talranex.app.common.R.id.btn_forward) { // 前进
            if (mAgentWeb.getWebCreator().getWebView().canGoForward()) {
                mAgentWeb.getWebCreator().getWebView().goForward();
                UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.Opera_area_function, -1, "", -1, UmengDocumentPrintReportUtils.WebActions.FORWARD, "web_print");
            } else {
                Toast.makeText(this, "无法前进", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == com.talranex.app.common.R.id.btn_refresh) { // 刷新
            // Disabled until onPageFinished re-enables it, which blocks repeated reloads. Both
            // height trackers go back to 0 so the reloaded page can measure shorter than before,
            // since totalHeight otherwise only grows.
            mBtnRefresh.setEnabled(false);
            mAgentWeb.getWebCreator().getWebView().reload();
            maxBottomY = 0;
            totalHeight = 0;
            UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.Opera_area_function, -1, "", -1, UmengDocumentPrintReportUtils.WebActions.REFRESH, "web_print");
        } else if (v.getId() == com.talranex.app.common.R.id.btn_font) { // 字体大小
            // The selected state is cleared by the popup's dismiss listener.
            mBtnPrintFont.setSelected(true);
            showFontPop();
        } else if (v.getId() == com.talranex.app.common.R.id.btn_print) { // 打印
            mBtnPrint.setSelected(true);
            showPop();
        }
    }

    /**
     * A back event closes the screen instead of stepping back through the web history.
     */
    @Override
    public void onHandleBackEvent() {
        finish();
    }

    @Override
    public void onPause() {
        // Forwards pause and resume to the WebView so page timers and media follow the activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
        // The guide's manager lives on with the app: it lets go of this screen and its views.
        if (GuidePageManager2.getInstance().activity == this) {
            GuidePageManager2.getInstance().rejectView(null, null, null, null, null, null);
        }
    }

    /**
     * Join point for showCollectionDialog. It is built once under double-checked locking, and
     * volatile makes the finished object visible to other threads.
     */
    private volatile aop.AopJoinPoint showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOPField;

    /**
     * Calls run through the join point, whose invoker is CollectionDialogInvoker. The point takes
     * no arguments, returns void and is named after the method below, which holds the dialog
     * itself.
     */
    @LoginCheck
    @annotations.AopAnnotation(keepName = "showCollectionDialog")
    void showCollectionDialog() {
        if (showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOPField == null) {
            synchronized (this) {
                if (showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.web.CollectionDialogInvoker", WebBaseActivity.class, "showCollectionDialog", "showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.web.CollectionDialogInvoker(), false);
                    showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOPField = joinPoint;
                }
            }
        }
        showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOP")
    void showCollectionDialog$$0a2b88fa75c520266787f6cbefd001fe$$AndroidAOP() {
        new CoolEditDialog.CoolEditBuilder(mContext)
                .setTitle(mContext.getString(com.talranex.resources.R.string.string_web_print_collection_url_title)) // 网页收藏
                .setHint(mContext.getString(com.talranex.resources.R.string.string_web_print_collection_url_hint)) // 请输入名称
                .setCancel(mContext.getString(com.talranex.resources.R.string.str_cancel), mContext.getResources().getColor(com.talranex.resources.R.color.color_909090), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setSure(mContext.getString(com.talranex.resources.R.string.str_save), mContext.getResources().getColor(com.talranex.resources.R.color.color_282828), (dialog, which) -> {

                    String content = ((CoolEditDialog) dialog).getContent();
                    Logger.d("content:" + content);
                    if (StringUtils.isAllBlank(content)) {
                        Logger.d("输入模板名字为空" + "content:" + content);
                    } else {
                        dialog.dismiss();
                        String favicon = UrlUtils.extractDomain(mPageFinishUrl) + "/favicon.ico";
                        String domain = UrlUtils.extractDomain(mPageFinishUrl);
                        if (domain != null) {
                            int endIndex = mPageFinishUrl.indexOf(domain);
                            String newUrl = StringUtils.substring(mPageFinishUrl, 0, endIndex);
                            favicon = newUrl + domain + "/favicon.ico";
                            Logger.d("url:%s Domain:%s favicon:%s", mPageFinishUrl, domain, favicon);
                        }

                        // The bookmark stores the icon URL, the typed name and the last finished
                        // page URL.
                        WebPageHelper.getInstance().addBookmarking(favicon, content, mPageFinishUrl, new WebPageHelper.AddBookmarkCallback() {
                            @Override
                            public void onData(int data) {
                            }

                            @Override
                            public void onError(int code, String message) {

                            }
                        });
                    }

                }).build().show();
    }


    /**
     * Creates the print popup on first use and reuses it afterwards. Current-page prints capture
     * the visible view through WebPageHelper; full-page prints start the scroll capture.
     */
    public void showPop() {
        if (mPopupSlide == null) {
            mPopupSlide = new PopupSlide(mBtnPrint.getContext());
            mPopupSlide.setClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == com.talranex.app.common.R.id.tv_print_current) {
                        showMessageDialog();
                        // The message dialog opened just before covers the capture, which
                        // WebPageHelper performs and reports as a file path.
                        WebPageHelper.getInstance().captureAgentWebDrawingCache(mContext, mAgentWeb, new WebPageHelper.CaptureCallback() {

                            @Override
                            public void onData(String picturePath) {
                                // The file size is read from disk only for the log.
                                Logger.d("picturePath:%s    当前截图:%s", picturePath, FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(picturePath))));
                                openPicturePreview(picturePath);

                                UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.print_web, -1, "", 1, null, "web_print");
                            }
                        });

                    } else if (v.getId() == com.talranex.app.common.R.id.tv_print_full) {
                        UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.print_web, -1, "", 2, null, "web_print");

                        // Full-page print starts here. It fails with a toast when no page height
                        // has been measured yet.
                        getWebViewContentHeight();
                    }
                }
            });
            // Clears the print button's selected state that onClick set.
            mPopupSlide.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mBtnPrint.setSelected(false);
                }
            });
        }
        mPopupSlide.toShow(mBtnPrint);
    }

    /**
     * Lowers text zoom by one step unless it is already at or below the minimum. setTextZoom
     * scales only the text, not the page layout.
     */
    private void deductedFont() {
        if (zoomPercentage <= minZoomPercentage) {
            return;
        }
        agentWebSettings.getWebSettings().setSupportZoom(true);
        zoomPercentage = zoomPercentage - zoomStep;
        agentWebSettings.getWebSettings().setTextZoom(zoomPercentage);
        //最小缩放百分比，文字大小缩小
        UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.Opera_area_function, -1, "", -1, UmengDocumentPrintReportUtils.WebActions.DECREASE_FONT, "web_print");
    }

    /**
     * Raises text zoom by one step unless it has reached the maximum, for example 190 to 200,
     * after which further calls return.
     */
    private void plusFont() {
        if (zoomPercentage >= maxZoomPercentage) {
            return;
        }
        agentWebSettings.getWebSettings().setSupportZoom(true);
        zoomPercentage = zoomPercentage + zoomStep;
        //最大缩放百分比，文字大小增大
        agentWebSettings.getWebSettings().setTextZoom(zoomPercentage);
        UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.Opera_area_function, -1, "", -1, UmengDocumentPrintReportUtils.WebActions.INCREASE_FONT, "web_print");
    }

    /**
     * Puts text zoom back to 100 percent, no matter the current value.
     */
    private void resetFont() {
        agentWebSettings.getWebSettings().setSupportZoom(true);
        zoomPercentage = 100;
        //恢复缩放百分比，文字大小恢复默认
        agentWebSettings.getWebSettings().setTextZoom(zoomPercentage);
        UmengDocumentPrintReportUtils.getInstance().setPrintWebResultReport(WebPrintAction.Opera_area_function, -1, "", -1, UmengDocumentPrintReportUtils.WebActions.RESET_FONT, "web_print");
    }

    /**
     * Creates the font popup on first use and routes its three buttons to the zoom methods.
     */
    private void showFontPop() {
        if (null == mPopupSlideFont) {
            mPopupSlideFont = new PopupFontSlide(mBtnPrintFont.getContext());
            mPopupSlideFont.setClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v.getId() == com.talranex.app.common.R.id.tv_print_plus_font) {
                        plusFont();
                    } else if (v.getId() == com.talranex.app.common.R.id.tv_print_detected_font) {
                        deductedFont();
                    } else if (v.getId() == com.talranex.app.common.R.id.tv_print_reset_font) {
                        resetFont();
                    }
                }
            });
            mPopupSlideFont.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mBtnPrintFont.setSelected(false);
                }
            });
        }
        mPopupSlideFont.toShow(mBtnPrintFont);
    }

    /**
     * Opens the preview with a single image and this screen's class name as the source.
     */
    private void openPicturePreview(String picturePath) {
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(picturePath);
        GalleryPreviewActivity.start(mContext, imagePaths, getClass().getSimpleName());
    }


    /**
     * Captures only the visible part of the WebView. The bitmap is built from the drawing cache
     * before the cache is turned off, because turning it off releases the cached bitmap.
     */
    private Bitmap captureWebViewScreenshot() {
        mAgentWeb.getWebCreator().getWebView().setDrawingCacheEnabled(true);
        mAgentWeb.getWebCreator().getWebView().buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(mAgentWeb.getWebCreator().getWebView().getDrawingCache());
        mAgentWeb.getWebCreator().getWebView().setDrawingCacheEnabled(false);
        mAgentWeb.getWebCreator().getWebView().invalidate(); // 确保View不会继续绘制缓存
        return bitmap;
    }

    /**
     * Removes the top rows that the previous frame already holds. For example, lastScrollY 3200,
     * height 1600 and current 3600 give an overlap of 1200, so only the bottom 400 rows are kept.
     * The bitmap comes back unchanged when there is no previous frame, when the step was a full
     * height (overlap 0), or when the overlap covers the whole frame.
     */
    private Bitmap cropOverlap(Bitmap bitmap, int currentScrollY, int webViewHeight) {
        final int overlap = lastScrollY + webViewHeight - currentScrollY;
        if (bitmap == null || lastScrollY < 0 || overlap <= 0 || overlap >= bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, overlap, bitmap.getWidth(), bitmap.getHeight() - overlap);
    }

    /**
     * Saves the stitched image as a JPEG with a timestamped name in the dirCaptureFull cache
     * folder, then previews that path.
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        final String name = "webview_full_screenshot_" + System.currentTimeMillis() + ".jpg";
        BitmapUtils.saveBitmapJPEG(bitmap, name, UriFileHelper.getCacheDirPath(mContext, "dirCaptureFull"));
        openPicturePreview(UriFileHelper.getCacheDirPath(mContext, "dirCaptureFull") + name);
    }

    /**
     * A height of 0 means no page was measured, so it reloads and reports failure. Otherwise it
     * caps the height at 100 cm, shows a dialog that cannot be cancelled and starts the capture.
     * isScrolling is set first so the height listeners cannot change totalHeight during the
     * capture.
     */
    private void getWebViewContentHeight() {
        if (totalHeight > 0) {
            // 限制截图最大高度为 100CM
            float maxHeight = GuidePageManager2.getInstance().cmToPx(mContext, 100);
            if (totalHeight > maxHeight) {
                totalHeight = (int) maxHeight;
                Logger.d("getWebViewContentHeight totalHeight: " + totalHeight);
            }
            // 截图过程中禁止取消对话框
            showMessageDialog(com.talranex.resources.R.string.str_taking_screenshots);
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            isScrolling = true;
            startScrolling(); // 开始滑动截屏
        } else {
            mAgentWeb.getWebCreator().getWebView().reload();
            ToastUtils.show(com.talranex.resources.R.string.str_screenshot_failed);
        }
    }

    /**
     * Returns to the top before capturing. The 300 ms wait lets the scroll draw so the first frame
     * shows the top of the page.
     */
    private void startScrolling() {
        if (mAgentWeb.getWebCreator().getWebView().getScrollY() > 0) { // 回到WebView顶部
            mAgentWeb.getWebCreator().getWebView().scrollTo(0, 0);
            mAgentWeb.getWebCreator().getWebView().postDelayed(() -> {
                executeStartScrolling();
            }, 300);
        } else {
            executeStartScrolling();
        }
    }

    /**
     * Resets all capture state. lastScrollY of -1 keeps the first frame uncropped, and scrollY of
     * 0 matches the top position just reached.
     */
    private void executeStartScrolling() {
        if (bitmapList != null) {
            bitmapList.clear();
        } else {
            bitmapList = new ArrayList<>();
        }
        isScrolling = true;
        lastScrollY = -1;
        scrollY = 0;
        scrollToBottom(); // 开始滑动截屏
    }

    // 逐屏滚动并截图，直到页面底部
    private void scrollToBottom() {
        // Scrollbars are hidden so they do not show up in any frame; both are turned back on after
        // the last frame.
        mAgentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(false);
        mAgentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(false);
        // Each pass waits 300 ms after the previous scrollTo so the new position is drawn before
        // it is read and captured.
        mAgentWeb.getWebCreator().getWebView().postDelayed(new Runnable() {
            @Override
            public void run() {
                final int currentScrollY = mAgentWeb.getWebCreator().getWebView().getScrollY(); // WebView当前的滚动位置
                final int webViewHeight = mAgentWeb.getWebCreator().getWebView().getHeight(); // 获取WebView可见高度
                Logger.d("currentScrollY = " + currentScrollY + " , webViewHeight = " + webViewHeight + " , totalHeight = " + totalHeight);
                // Stops once the visible bottom reaches totalHeight, which getWebViewContentHeight
                // has already clamped to 100 cm, or once a step no longer moves the page. The last
                // frame is captured less the rows the frame before it already holds. For example,
                // 1600 px visible at scrollY 3200 against a totalHeight of 4800 ends the loop.
                if (currentScrollY + webViewHeight >= totalHeight || currentScrollY == lastScrollY) { // 当滚动到页面底部时
                    // 捕获当前屏幕的截图
                    final Bitmap bitmap = currentScrollY != lastScrollY ? cropOverlap(captureWebViewScreenshot(), currentScrollY, webViewHeight) : null;
                    // Null means the page did not move since the last frame, which is then already
                    // in the list, so nothing is added.
                    if (bitmap != null) {
                        bitmapList.add(bitmap);
                    }
                    // The dialog closes and isScrolling is cleared before stitching, so height
                    // tracking resumes at once.
                    dismissMessageDialog();
                    isScrolling = false;
                    // Null only when no frame was captured, in which case nothing is saved or
                    // previewed.
                    final Bitmap fullBitmap = combineBitmapsVertically(bitmapList);
                    if (fullBitmap != null) {
                        saveBitmapToFile(fullBitmap);
                    }
                    mAgentWeb.getWebCreator().getWebView().setVerticalScrollBarEnabled(true);
                    mAgentWeb.getWebCreator().getWebView().setHorizontalScrollBarEnabled(true);
                } else { // 继续滚动并截图
                    if (currentScrollY != lastScrollY) {
                        final Bitmap bitmap = cropOverlap(captureWebViewScreenshot(), currentScrollY, webViewHeight);
                        // Updated after cropping, so each crop is measured against the frame taken
                        // just before it.
                        lastScrollY = currentScrollY;
                        bitmapList.add(bitmap);
                    }
                    // Each step scrolls by exactly one visible height, so the frames sit edge to
                    // edge without overlap. When the page cannot scroll a full step, the repeated
                    // part is cropped from the next frame.
                    scrollY += webViewHeight;
                    // When the page cannot scroll that far, the next pass sees a shorter step,
                    // which cropOverlap trims, or the same position, which ends the loop.
                    mAgentWeb.getWebCreator().getWebView().scrollTo(0, scrollY);

                    // Continues only while the capture is active.
                    if (isScrolling) {
                        scrollToBottom();
                    }
                }
            }
        }, 300);
    }

    /**
     * 纵向合并图片
     */
    public Bitmap combineBitmapsVertically(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            return null;
        }

        int height = 0;
        int width = 0;
        for (Bitmap bmp : bitmaps) {
            height += bmp.getHeight();
            width = Math.max(width, bmp.getWidth());
        }

        // Frames narrower than the result leave the rest of their rows unpainted.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, bitmaps.get(0).getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        int top = 0;
        for (Bitmap bmp : bitmaps) {
            canvas.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), new Rect(0, top, bmp.getWidth(), top + bmp.getHeight()), new Paint());
            top += bmp.getHeight();
        }

        // 获取允许拼接的最大像素面积
        final int maxAssembleBitmapSize = GuidePageManager2.getInstance().getMaxAssembleBitmapSize(mContext);
        int resultBitmapSize = resultBitmap.getWidth() * resultBitmap.getHeight();
        // 如果图片面积大于允许的最大面积，则按比例缩小
        if (resultBitmapSize > maxAssembleBitmapSize) {
            // 计算缩小比例
            float scaleFactor = (float) Math.sqrt((double) maxAssembleBitmapSize / resultBitmapSize);

            // 创建缩小的 Bitmap
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(resultBitmap, (int) (resultBitmap.getWidth() * scaleFactor), (int) (resultBitmap.getHeight() * scaleFactor), true);

            // 释放原始 Bitmap 资源
            if (!resultBitmap.isRecycled()) {
                // The full-size image is freed once the smaller copy exists, and only the scaled
                // bitmap is returned.
                resultBitmap.recycle();
            }

            return scaledBitmap;
        }
        return resultBitmap;
    }

    /**
     * Loads nothing itself. It only clears isLoadingMore after 2 seconds, which limits how often
     * the scroll listener's bottom check can fire.
     */
    private void loadMoreContent() {
        // 模拟延迟加载新内容
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("Loading more content completed.");
                isLoadingMore = false;
            }
        }, 2000);
    }

    /**
     * Refines totalHeight in two ways: a JavaScript read of scrollHeight 2 seconds after the page
     * finishes, and a scroll listener that re-reads the content height. Neither lowers the value
     * or changes it while isScrolling is set.
     */
    private void getTotalPageHeight() {
        // 获取完整页面的高度
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 执行 JavaScript 脚本获取页面高度
                mAgentWeb.getWebCreator().getWebView().evaluateJavascript(
                        "(function() { return document.documentElement.scrollHeight; })();",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                try {
                                    // evaluateJavascript hands back the script result as a string.
                                    // A value that is not a whole number, such as null, ends in
                                    // the catch and leaves totalHeight as it was.
                                    int _totalHeight = Integer.parseInt(value);
                                    if (_totalHeight > totalHeight && !isScrolling) {
                                        totalHeight = _totalHeight;
                                    }
                                    Logger.d("延迟 Total content height: " + totalHeight);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }, 2000);

        // View.setOnScrollChangeListener needs API 23, so older devices rely on the page-finished
        // value and the JavaScript read alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 设置滚动事件监听器
            mAgentWeb.getWebCreator().getWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 获取WebView和页面的高度
                    final WebView webView = mAgentWeb.getWebCreator().getWebView();
                    final int webViewHeight = webView.getHeight();
                    final int webViewContentHeight = (int) (webView.getContentHeight() * webView.getScale());

                    // 当前可见区域的底部位置
                    int bottomY = scrollY + webViewHeight;
                    // The content height is read again only when scrolling goes past the deepest
                    // point reached so far, so content that appears while scrolling raises
                    // totalHeight.
                    if (bottomY > maxBottomY) {
                        maxBottomY = bottomY;
                        if (webViewContentHeight > totalHeight && !isScrolling) { // totalHeight: 页面的总高度
                            totalHeight = webViewContentHeight;
                        }
                        Logger.d("总高度 totalHeight: " + totalHeight);
                    }

                    // Fires within one screen of the bottom. With totalHeight 5000 and a view
                    // height of 1600, it fires once bottomY reaches 3400.
                    if (bottomY >= totalHeight - webViewHeight && !isLoadingMore) { // 如果用户滚动到页面底部，尝试加载更多内容
                        isLoadingMore = true;
                        loadMoreContent();
                    }
                }
            });
        }
    }

}
