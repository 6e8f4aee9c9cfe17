// Stand-in for Walle's channel reader (com.meituan.android.walle:library, not served): the real one reads the channel that the packaging step writes into the APK signing block; this build writes none, so no channel is found.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
