// Stand-in for Tencent COS's CosXmlServiceException (an outside service, not served): an error from the COS server, which the local upload never gives.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public String getErrorMessage() {
        return getMessage();
    }
}
