/*
 * Supplies a web layout whose view tree comes from the fragment_srl_web layout resource. The
 * constructor inflates it once, with no parent view, and keeps the LinearLayout and WebView found
 * inside it. Both getters return those same instances on every call, so the WebView is always a
 * child of the returned layout.
 */
package com.galnotra.android.zhprint.home.contactus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.just.agentweb.IWebLayout;
import com.galnotra.android.zhprint.R;

public class SmartRefreshWebLayout implements IWebLayout {

    private final WebView mWebView;
    private LinearLayout mLayout;

    public SmartRefreshWebLayout(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.fragment_srl_web, null);
        mLayout = view.findViewById(R.id.frag_srl_web);
        mWebView = view.findViewById(R.id.webView);
    }

    /**
     * 把WebView 加入到自己的 LinearLayout 里面
     */
    @NonNull
    @Override
    public ViewGroup getLayout() {
        return mLayout;
    }

    @Nullable
    @Override
    public WebView getWebView() {

        return mWebView;
    }
}
