/*
 * Shows a full-screen dialog hosting a WebView that runs the bundled page safe_verify.html. The
 * page's script reports back through a VerifyJsInterface registered as ES_APP_VERIFY. That
 * interface closes this dialog and, on success, passes two strings to the callback. A
 * ReloadWebViewClient keeps the view from navigating away from the page.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garvolor.esapp.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SafeVerifyDialog extends BaseDialog {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public SafeVerifyDialog(Context context, Function2<? super String, ? super String, Unit> callback) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_safe_verify);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Dims what lies behind the dialog to half strength.
            attributes.dimAmount = 0.5f;
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        WebView webView = (WebView) findViewById(R.id.wv_web);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(2);
        // JavaScript must be on for the page to reach the ES_APP_VERIFY bridge added next.
        settings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new VerifyJsInterface(webView, this, callback), "ES_APP_VERIFY");
        webView.setWebViewClient(new ReloadWebViewClient(webView));
        // The bridge and the client are set before loadUrl, so both are in place when the page
        // first runs.
        webView.loadUrl("file:///android_asset/safe_verify.html");
    }
}
