// Stand-in for Tencent SuperPlayer's SuperPlayerGlobalConfig (the player kit, not served): the player settings the app sets; the stand-in view plays nothing, so it reads none.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig INSTANCE = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow;
    public TXRect floatViewRect;
    public int maxCacheItem;
    public boolean enableHWAcceleration;
    public int renderMode;

    public static SuperPlayerGlobalConfig getInstance() {
        return INSTANCE;
    }

    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
