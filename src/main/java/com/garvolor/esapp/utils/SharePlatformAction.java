/*
 * Holds the link, text, image and listener for a plain link share opened by ShareHelper.shareLink.
 * It sends them to ShareHelper.share for whichever platform a button names. As a Kotlin Function1
 * it can also be invoked with the platform name.
 */
package com.garvolor.esapp.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SharePlatformAction extends Lambda implements Function1 {
    final Context context;
    final String text;
    final String title;
    final String url;
    final String imageUrl;
    final PlatformActionListener listener;
    final String shareKey;
    final String shareIds;

    SharePlatformAction(Context context, String text, String title, String url, String imageUrl, PlatformActionListener listener, String shareKey, String shareIds) {
        super(1);
        this.context = context;
        this.text = text;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.listener = listener;
        this.shareKey = shareKey;
        this.shareIds = shareIds;
    }

    /**
     * Moments gets text as its title and other platforms get title. The image URL gets a fixed
     * query suffix and imagePath stays empty, so share uses the network image and the url link.
     */
    public final void shareTo(String sharePlatform) {
        ShareHelper.Companion.share(
                context, 
                sharePlatform, 
                sharePlatform.equals(WechatMoments.NAME) ? text : title, 
                text, 
                url, 
                "", 
                imageUrl + "?imageView2/2/w/100/h/100", 
                listener, 
                shareKey, 
                shareIds
        );
    }

    /**
     * Casts the argument to the platform name and returns Unit, as a Kotlin function value must.
     */
    @Override
    public Object invoke(Object o) {
        shareTo((String) o);
        return Unit.INSTANCE;
    }
}
