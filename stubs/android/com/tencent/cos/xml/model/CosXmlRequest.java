// Stand-in for Tencent COS's CosXmlRequest (an outside service, not served): the upload request: bucket and object key.
package com.tencent.cos.xml.model;

public class CosXmlRequest {
    public final String bucket;
    public final String cosPath;

    public CosXmlRequest(String bucket, String cosPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
    }
}
