/*
 * Gives AgentWeb a custom page layout: the constructor inflates fragment_srl_web once and keeps
 * its frag_srl_web LinearLayout and its webView child, and both getters return those same
 * instances on every call.
 */
package com.galnotra.android.zhprint.home.contactus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.just.agentweb.IWebLayout;

public class WebLayoutHolder implements IWebLayout {
    public LinearLayout layoutRoot;
    public final WebView webView;

    public WebLayoutHolder(Activity activity) {
        // Inflated with a null parent, so the root gets no layout params here; whoever adds it to
        // a container supplies them.
        View root = activity.getLayoutInflater().inflate(R.layout.fragment_srl_web, null);
        layoutRoot = root.findViewById(R.id.frag_srl_web);
        webView = root.findViewById(R.id.webView);
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this.layoutRoot;
    }

    @Nullable
    @Override
    public WebView getWebView() {
        return webView;
    }

}
