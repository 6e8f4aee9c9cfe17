// Stand-in for azhon AppUpdate's ScreenUtil (the update library, not served): the screen's size in pixels (getWith is the library's spelling).
package com.azhon.appupdate.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
