// Stand-in for Tencent COS's ShortTimeCredentialProvider (an outside service, not served): the upload stand-in signs nothing, so the key is not kept.
package com.tencent.qcloud.core.auth;

public class ShortTimeCredentialProvider {

    public ShortTimeCredentialProvider(String secretId, String secretKey, long keyDuration) {
    }
}
