// Stand-in for Tencent COS's TransferConfig (an outside service, not served): the transfer settings; the local copy has none.
package com.tencent.cos.xml.transfer;

public class TransferConfig {

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
