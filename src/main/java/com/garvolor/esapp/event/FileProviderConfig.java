package com.garvolor.esapp.event;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FileProviderConfig {
    /**
     * Shared mutable default; a setProviderPath call changes what every later getProviderPath
     * caller sees.
     */
    private static String providerPath = "com.garvolor.esapp.file_provider_path";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final String getProviderPath() {
            return FileProviderConfig.providerPath;
        }

        public final void setProviderPath(String path) {
            Intrinsics.checkNotNullParameter(path, "<set-?>");
            FileProviderConfig.providerPath = path;
        }
    }
}
