// Stand-in for Tencent COS's CosXmlResult (an outside service, not served): the uploaded object's URL.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;

    public CosXmlResult(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
