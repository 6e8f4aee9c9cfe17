/*
 * Handles requests arriving through the sharesdk handler activity. A get-message request with a
 * message starts the app's own launch activity. A show-message request carrying a
 * WXAppExtendObject shows its extInfo in a long toast.
 */
package com.garvolor.esapp.wxapi;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.blankj.utilcode.util.ToastUtils;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        WXMediaMessage.IMediaObject mediaObject;
        if (msg != null && (mediaObject = msg.mediaObject) != null && (mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) mediaObject;
            ToastUtils.showLong(obj.extInfo);
        }
    }
}
