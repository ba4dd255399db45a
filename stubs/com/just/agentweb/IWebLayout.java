package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's IWebLayout (library not served): a layout of the app's own that holds the
 * WebView AgentWeb is to use.
 */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
