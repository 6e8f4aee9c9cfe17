/*
 * Maps a build type name ("dev", "ttest" or "online") to the wap, H5 and websocket hosts, and
 * returns the API host. The $default helpers substitute "online" when bit 0 of the mask is set and
 * ignore the handler argument. When the esapp.server and esapp.ws system properties are present,
 * they take over the API and websocket addresses. An unrecognised build type yields an empty
 * string.
 */
package com.garvolor.esapp.api;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ServerUrls {

    public static final UrlResolver Companion = new UrlResolver(null);

    public static final class UrlResolver {

        private UrlResolver() {}

        public UrlResolver(DefaultConstructorMarker marker) {
            this();
        }

        public static String getWapUrl$default(UrlResolver resolver, String buildType, int mask, Object handler) {
            // For example, getWapUrl$default(resolver, null, 1, null) calls getWapUrl("online")
            // and returns the https wap host; with mask 0 the given buildType is used as is.
            return resolver.getWapUrl((mask & 1) != 0 ? "online" : buildType);
        }

        public static String getH5Url$default(UrlResolver resolver, String buildType, int mask, Object handler) {
            return resolver.getH5Url((mask & 1) != 0 ? "online" : buildType);
        }

        public static String getWsUrl$default(UrlResolver resolver, String buildType, int mask, Object handler) {
            return resolver.getWsUrl((mask & 1) != 0 ? "online" : buildType);
        }

        // the given base url is not used: the api host is fixed, or another server that the system property
        // esapp.server names
        public final String getApiUrl(String baseUrl) {
            return System.getProperty("esapp.server", "https://api.shop.example");
        }

        public final String getWapUrl(String buildType) {
            // buildType must not be null, since a switch on a null String throws
            // NullPointerException; dev and ttest share one plain-http host.
            switch (buildType) {
                case "dev":
                case "ttest":
                    return "http://tnewwap.shopwap.example";
                case "online":
                    return "https://newwap.shopwap.example";
                default:
                    return "";
            }
        }

        public final String getH5Url(String buildType) {
            switch (buildType) {
                case "ttest":
                    return "http://test.h5.shop.example";
                case "dev":
                    return "http://dev.h5.shop.example";
                case "online":
                    return "https://h5.shop.example";
                default:
                    return "";
            }
        }

        /**
         * Plain ws for dev and ttest; TLS wss only for online. The system property esapp.ws, where set, names
         * another server instead.
         */
        public final String getWsUrl(String buildType) {
            String server = System.getProperty("esapp.ws");
            if (server != null) {
                return server + "/websocket/server";
            }
            switch (buildType) {
                case "dev":
                case "ttest":
                    return "ws://test.ws.shop.example/websocket/server";
                case "online":
                    return "wss://ws.shop.example/websocket/server";
                default:
                    return "";
            }
        }
    }
}
