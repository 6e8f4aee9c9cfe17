// Stand-in for ShareSDK's WXAppExtendObject (an outside service, not served): the app payload of a Wechat message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
