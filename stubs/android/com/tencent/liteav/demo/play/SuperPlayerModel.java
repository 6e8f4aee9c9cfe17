// Stand-in for Tencent SuperPlayer's SuperPlayerModel (the player kit, not served): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String url;
}
