package com.garvolor.esapp.mvp.ui.livepush;

import java.util.Locale;

/**
 * Time text of the live push and short video screens.
 */
public final class TCUtils {

    private TCUtils() {
    }

    /**
     * Seconds as "hh:mm:ss", each part two digits at least; 3725 gives "01:02:05". Callers that want
     * "mm:ss" cut the text after its first ':'.
     */
    public static String formattedTime(long second) {
        long h = second / 3600;
        long m = second % 3600 / 60;
        long s = second % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }
}
