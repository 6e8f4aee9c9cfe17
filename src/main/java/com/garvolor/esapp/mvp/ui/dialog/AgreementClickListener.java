/*
 * Opens the in-app web page for one of two login links: a click on tv_login_protocol loads the
 * user agreement page and a click on tv_login_privacy loads the rule page, both under the "online"
 * wap base URL from ServerUrls. The URL is passed to WebActivity in a Bundle under the key
 * "web_url". Clicks arrive through DebouncedClickListener, which calls onDebouncedClick.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ActivityUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.mvp.ui.activity.WebActivity;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

import kotlin.TuplesKt;

public final class AgreementClickListener extends DebouncedClickListener {
    AgreementClickListener() {
    }

    @Override
    public void onDebouncedClick(View view) {
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        Bundle bundle;
        if (viewId != null && viewId.intValue() == R.id.tv_login_protocol) {
            ServerUrls.UrlResolver companion = ServerUrls.Companion;
            StringBuilder sb = new StringBuilder();
            sb.append(companion.getWapUrl("online"));
            sb.append("/user_agreement.html?t=");
            // The current time in milliseconds becomes the t parameter, so every click yields a
            // different URL string.
            sb.append(System.currentTimeMillis());
            bundle = BundleKt.bundleOf(TuplesKt.to("web_url", sb.toString()));
        } else if (viewId == null || viewId.intValue() != R.id.tv_login_privacy) {
            return;
        } else {
            bundle = BundleKt.bundleOf(TuplesKt.to("web_url", ServerUrls.Companion.getWapUrl("online") + "/rule.html?t=" + System.currentTimeMillis()));
        }
        ActivityUtils.startActivity(bundle, WebActivity.class);
    }
}
