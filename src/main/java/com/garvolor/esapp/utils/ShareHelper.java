/*
 * Central sharing entry points, exposed through a static Companion. showShareDialog opens the
 * goods share sheet, whose three buttons lead to WechatClickListener, MomentsClickListener and
 * RetryClickListener. The first two call share. The third calls createShareImage, which renders a
 * poster through ShareImageUtils and hands the result to ShareImageCallback. shareLink opens the
 * same sheet for a plain link and routes both of its buttons through one SharePlatformAction.
 * share reports the share and then opens the OnekeyShare panel for one platform.
 */
package com.garvolor.esapp.utils;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;

import java.util.List;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class ShareHelper {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Opens the share panel preset to sharePlatform. url serves as the title link and, when no
         * local image path is given, also as the share link.
         */
        public final void share(final Context context, final String sharePlatform, final String title, final String text, final String url,
                         final String imagePath, final String imageUrl, final PlatformActionListener listener,
                         final String shareKey, final String shareIds) {
            // Reporting runs before the panel opens, so it is sent whether or not the user
            // finishes the share.
            ShareReporter.Companion.reportShare(shareKey, shareIds);
            OnekeyShare oks = new OnekeyShare();
            oks.setPlatform(sharePlatform);
            oks.setTitle(title);
            oks.setTitleUrl(url);
            oks.setText(text);
            // 没有本地图片时改为分享网络图片和链接
            if (StringsKt.isBlank(imagePath)) {
                oks.setImageUrl(imageUrl);
                oks.setUrl(url);
            } else {
                oks.setImagePath(imagePath);
            }
            // Without a caller listener, DefaultShareListener supplies the success toast.
            if (listener == null) {
                oks.setCallback(new DefaultShareListener());
            } else {
                oks.setCallback(listener);
            }
            oks.show(context);
        }

        public final void shareLink(final Context context, final String title, final String text, final String url,
                                   final String imageUrl, final PlatformActionListener listener,
                                   final String shareKey, final String shareIds) {
            // Only the WeChat and Moments buttons are wired here. Both share one
            // SharePlatformAction holding the link data and differ only in the platform name they
            // pass to shareTo.
            final BottomShareDialog dialog = new BottomShareDialog(context);
            final SharePlatformAction actionCompat = new SharePlatformAction(context, text, title, url, imageUrl, listener, shareKey, shareIds);
            dialog.setWxListener(new SimpleWechatClickListener(dialog, actionCompat));
            dialog.setCodeListener(new SimpleMomentsClickListener(dialog, actionCompat));
            dialog.show();
        }

        public final void showShareDialog(final Context context,
                                         final LoadingDialog dialog,
                                         final ShareInfo shareInfo,
                                         final List<Goods> goods,
                                         final CoroutineScope scope) {
            // Nothing is shown once the scope is inactive. All three listeners get the same goods,
            // share info, loading dialog and scope.
            if (CoroutineScopeKt.isActive(scope)) {
                final BottomShareDialog dialogCompat = new BottomShareDialog(context);
                dialogCompat.setWxListener(new WechatClickListener(dialogCompat, context, goods, shareInfo, dialog, scope));
                dialogCompat.setCodeListener(new MomentsClickListener(dialogCompat, context, goods, shareInfo, dialog, scope));
                dialogCompat.setPosterListener(new RetryClickListener(dialogCompat, context, goods, shareInfo, dialog, scope));
                dialogCompat.show();
            }
        }

        final void createShareImage(final Context context,
                                          final LoadingDialog dialog,
                                          final ShareInfo shareInfo,
                                          final List<Goods> goods,
                                          final CoroutineScope scope) {
            if (CoroutineScopeKt.isActive(scope)) {
                // The loading dialog is optional, and ShareImageCallback dismisses it on success
                // or on error.
                if (dialog != null) {
                    dialog.setMessage("图片生成中");
                    dialog.show();
                }
                ShareImageUtils.Companion.shareGoods(
                        scope,
                        goods,
                        shareInfo.getShare_img() != null ? shareInfo.getShare_img() : "",
                        "",
                        new ShareImageCallback(dialog, context, goods)
                );
            }
        }
    }
}
