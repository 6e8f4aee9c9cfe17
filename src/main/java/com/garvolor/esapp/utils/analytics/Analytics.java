/*
 * Wraps the UMConfigure and MobclickAgent analytics calls behind one shared Tracker instance. The
 * app key is fixed once, when the class loads. preInit and init pass that key along with a
 * channel. trackEvent reports each event against the application instance and sends an attribute
 * map only when the map has entries.
 */
package com.garvolor.esapp.utils.analytics;

import android.content.Context;

import com.garvolor.esapp.app.EasyApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class Analytics {

    public static final Tracker tracker = new Tracker(null);
    /**
     * Both operands are the same literal, so areEqual is true and the online key is always the one
     * chosen.
     */
    private static final String appKey = Intrinsics.areEqual("online", "online") ? "YOUR_UMENG_APP_KEY_ONLINE" : "YOUR_UMENG_APP_KEY_TEST";

    public static final String getAppKey() {
        return appKey;
    }

    public static final class Tracker {

        private Tracker() {
        }

        public final void init(Context context, String channel) {
            // Once UMConfigure reports isInit, later calls do nothing, so a different channel
            // passed afterwards has no effect.
            if (!UMConfigure.isInit) {
                UMConfigure.init(context, Analytics.getAppKey(), channel, 1, null);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                UMConfigure.setLogEnabled(!Intrinsics.areEqual("online", "online"));
            }
        }

        public final void preInit(Context context, String channel) {
            UMConfigure.preInit(context, Analytics.getAppKey(), channel);
        }

        /**
         * Sends the event without attributes.
         */
        public final void trackEvent(String key) {
            trackEvent(key, null);
        }

        public final void trackEvent(String key, Map<String, String> map) {
            // A null or empty map falls back to the onEvent overload that takes only the key.
            if (map == null || map.isEmpty()) {
                MobclickAgent.onEvent(EasyApplication.Companion.getInstance(), key);
            } else {
                MobclickAgent.onEvent(EasyApplication.Companion.getInstance(), key, map);
            }
        }

        public Tracker(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
