// Stand-in for Tencent COS's CosXmlServiceConfig (an outside service, not served): the service settings; only "debuggable" is used (it logs each local upload).
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private final boolean debuggable;

    private CosXmlServiceConfig(Builder builder) {
        this.debuggable = builder.debuggable;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public static class Builder {
        private boolean debuggable;

        // the app id and region name the bucket's host; nothing is sent to a host here
        public Builder setAppidAndRegion(String appid, String region) {
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
