// Stand-in for ShareSDK's WechatMoments platform (an outside service, not served): its platform name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
