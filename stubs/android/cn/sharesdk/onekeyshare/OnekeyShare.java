// Stand-in for ShareSDK's OnekeyShare (an outside service, not served): nothing leaves the device; show() reports onError to the callback, since nothing was shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String imagePath;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * show ignores the context and every field except platform, title and callback, and does
     * nothing at all without a callback, where ShareSDK opens its share panel or shares straight
     * to the set platform.
     */
    public void show(Context context) {
        if (callback != null) {
            callback.onError(new Platform(platform), Platform.ACTION_SHARE,
                    new UnsupportedOperationException("no share service: \"" + title + "\" was not shared to " + platform));
        }
    }
}
