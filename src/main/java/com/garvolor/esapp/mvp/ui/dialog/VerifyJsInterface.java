/*
 * Bridges the verify page's script to the dialog. verifyBack parses the JSON result, then, on the
 * WebView's thread, closes the dialog and, for a success code, hands ticket and randstr to the
 * callback.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class VerifyJsInterface {
    final WebView webView;
    final SafeVerifyDialog dialog;
    final Function2 callback;

    VerifyJsInterface(WebView webView, SafeVerifyDialog dialog, Function2 callback) {
        this.webView = webView;
        this.dialog = dialog;
        this.callback = callback;
    }

    @JavascriptInterface
    public final void verifyBack(String param) {
        try {
            // Unparseable input throws here and is swallowed by the catch below, leaving the
            // dialog open.
            JSONObject json = new JSONObject(param);
            // A missing ret counts as 2. 0 dismisses and invokes the callback, 2 only dismisses,
            // and any other value leaves the dialog open, e.g. {"ret":1} changes nothing.
            int ret = json.optInt("ret", 2);
            // Bridge methods run off the UI thread, so the dismiss and the callback are posted to
            // the WebView.
            this.webView.post(new Runnable() {
                @Override
                public final void run() {
                    int i = ret;
                    if (i != 0) {
                        if (i == 2) {
                            dialog.dismiss();
                        }
                        return;
                    }
                    dialog.dismiss();
                    Function2 onVerified = callback;
                    // Missing fields reach the callback as empty strings.
                    String ticket = json.optString("ticket", "");
                    String randstr = json.optString("randstr", "");
                    onVerified.invoke(ticket, randstr);
                }
            });
        } catch (Exception ignored) {
        }
    }
}
