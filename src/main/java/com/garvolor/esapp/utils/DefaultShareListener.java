/*
 * Serves as the fallback share callback that ShareHelper.share installs when its caller passes no
 * listener. A completed share shows a short success toast, while errors and cancellations are
 * ignored.
 */
package com.garvolor.esapp.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

public final class DefaultShareListener implements PlatformActionListener {
    DefaultShareListener() {
    }

    @Override
    public void onComplete(Platform ignore, int action, HashMap<String, Object> result) {
        ToastUtils.showShort("分享成功");
    }

    @Override
    public void onError(Platform ignore, int action, Throwable ignore2) {
    }

    @Override
    public void onCancel(Platform ignore, int action) {
    }
}
