package com.just.agentweb;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AgentWeb (com.just.agentweb, not served): puts a WebView (or the given web layout)
 * into the given parent, with a loading indicator, the given settings and clients, extra headers
 * per URL, an error view for a failed main frame, and goes to the given URL.
 */
public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    /** Gives the WebView that AgentWeb made or was given. */
    public interface WebCreator {
        WebView getWebView();
    }

    /** Loads further pages into the WebView. */
    public interface UrlLoader {
        void loadUrl(String url);
    }

    /** Forwards the host's lifecycle to the WebView. */
    public interface WebLifeCycle {
        void onResume();

        void onPause();

        void onDestroy();
    }

    private final Context context;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private Integer indicatorColor;
    private IAgentWebSettings settings;
    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    private int errorLayout = -1;
    private int errorClickId = -1;
    private IWebLayout webLayout;
    private PermissionInterceptor permissionInterceptor;
    private final Map<String, Map<String, String>> headers = new HashMap<>();
    DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
    boolean interceptUnknownUrl;
    boolean failed;
    private WebView webView;
    private FrameLayout frame;
    private View errorView;

    private AgentWeb(Context context) {
        this.context = context;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public static AgentWeb with(Fragment fragment) {
        return new AgentWeb(fragment.requireActivity());
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.parent = parent;
        this.layoutParams = layoutParams;
        return this;
    }

    public AgentWeb useDefaultIndicator(int color) {
        this.indicatorColor = color;
        return this;
    }

    public AgentWeb setAgentWebWebSettings(IAgentWebSettings settings) {
        this.settings = settings;
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        return this;
    }

    public AgentWeb setMainFrameErrorView(int layoutRes, int clickViewId) {
        this.errorLayout = layoutRes;
        this.errorClickId = clickViewId;
        return this;
    }

    /** Kept for the callers; this stand-in makes no JavaScript bridge to check. */
    public AgentWeb setSecurityType(SecurityType type) {
        return this;
    }

    public AgentWeb setWebLayout(IWebLayout webLayout) {
        this.webLayout = webLayout;
        return this;
    }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        this.openOtherPageWays = ways;
        return this;
    }

    public AgentWeb setPermissionInterceptor(PermissionInterceptor permissionInterceptor) {
        this.permissionInterceptor = permissionInterceptor;
        return this;
    }

    public AgentWeb interceptUnkownUrl() {
        this.interceptUnknownUrl = true;
        return this;
    }

    public AgentWeb additionalHttpHeader(String url, String key, String value) {
        Map<String, String> map = headers.get(url);
        if (map == null) {
            map = new HashMap<>();
            headers.put(url, map);
        }
        map.put(key, value == null ? "" : value);
        return this;
    }

    /** Builds the views: the WebView, or the web layout's, in a frame with the indicator on top. */
    public AgentWeb createAgentWeb() {
        frame = new FrameLayout(context);
        View content = null;
        if (webLayout != null) {
            webView = webLayout.getWebView();
            content = webLayout.getLayout();
        }
        if (webView == null) {
            webView = new WebView(context);
            content = webView;
        } else if (content == null) {
            content = webView;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (chromeClient == null) {
            chromeClient = new WebChromeClient();
        }
        if (indicatorColor != null) {
            ProgressBar indicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setProgressTintList(ColorStateList.valueOf(indicatorColor));
            int height = (int) (3 * context.getResources().getDisplayMetrics().density);
            frame.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            chromeClient.indicator = indicator;
        }
        if (webViewClient == null) {
            webViewClient = new WebViewClient();
        }
        webViewClient.agentWeb = this;
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        if (parent != null) {
            parent.addView(frame, layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bind(this);
        }
        return this;
    }

    /** Applies the settings (defaults when none were given). */
    public AgentWeb ready() {
        if (settings == null) {
            settings = new AbsAgentWebSettings() {
                @Override
                protected void bindAgentWebSupport(AgentWeb agentWeb) {
                }
            };
        }
        settings.toSetting(webView);
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null) {
            Map<String, String> extra = headers.get(url);
            if (extra == null) {
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, extra);
            }
        }
        return this;
    }

    void showErrorView() {
        failed = true;
        if (errorLayout == -1 || frame == null) {
            return;
        }
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(errorLayout, frame, false);
            View click = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
            if (click != null) {
                click.setOnClickListener(v -> {
                    failed = false;
                    errorView.setVisibility(View.GONE);
                    webView.reload();
                });
            }
            frame.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        errorView.setVisibility(View.VISIBLE);
    }

    public WebCreator getWebCreator() {
        return () -> webView;
    }

    public UrlLoader getUrlLoader() {
        return this::go;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public PermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                if (frame.getParent() instanceof ViewGroup) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                }
                webView.stopLoading();
                webView.destroy();
            }
        };
    }

    /** Steps back in the page history; false when there is none. */
    public boolean back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
