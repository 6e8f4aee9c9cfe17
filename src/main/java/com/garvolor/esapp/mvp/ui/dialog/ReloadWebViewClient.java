/*
 * Keeps a WebView on its page: every navigation request reloads the held view's current URL into
 * the requesting view and returns true, so the requested URL itself is never loaded.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ReloadWebViewClient extends WebViewClient {
    final WebView webView;

    ReloadWebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        if (webView != null) {
            webView.loadUrl(this.webView.getUrl());
        }
        return true;
    }
}
