// Stand-in for ShareSDK's WXMediaMessage (an outside service, not served): a message from Wechat and its payload.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
