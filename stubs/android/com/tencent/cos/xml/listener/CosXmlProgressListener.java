// Stand-in for Tencent COS's CosXmlProgressListener (an outside service, not served): bytes uploaded so far of the total.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
