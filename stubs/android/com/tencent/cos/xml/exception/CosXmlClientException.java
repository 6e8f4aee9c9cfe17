// Stand-in for Tencent COS's CosXmlClientException (an outside service, not served): an upload that failed on this side (here: the local copy).
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
