// Stand-in for ShareSDK's Platform (an outside service, not served): the share platform a PlatformActionListener is told about.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
