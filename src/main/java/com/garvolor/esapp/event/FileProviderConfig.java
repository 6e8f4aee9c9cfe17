/*
 * Keeps one process-wide string setting in a static field, which is read and replaced only through
 * the Companion instance.
 */
package com.garvolor.esapp.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FileProviderConfig {
    /**
     * Shared mutable default; a setWxAppId call changes what every later getWxAppId
     * caller sees.
     */
    private static String wxAppId = "com.garvolor.esapp.file_provider_path";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * The marker is ignored and only picks this public constructor, which forwards to the
         * private one.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final String getWxAppId() {
            return FileProviderConfig.wxAppId;
        }

        public final void setWxAppId(String appId) {
            // A null appId throws before the field is assigned, and the initial value is non-null,
            // so getWxAppId never returns null.
            Intrinsics.checkNotNullParameter(appId, "<set-?>");
            FileProviderConfig.wxAppId = appId;
        }
    }
}
