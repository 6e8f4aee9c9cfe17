// Stand-in for Tencent COS's COSXMLUploadTask (an outside service, not served): copies the source file to <folder>/<bucket>/<cosPath>, where the folder is the system
// property esapp.cos.dir or else the app's files dir + "/cos", reporting progress per 64 KB and then success with that file's file:// URL (or the client error).
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSXMLUploadTask {
    private final CosXmlService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable copy = this::copy;
    private CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    // the copy runs on the main looper once the caller has set its result listener (after upload() has returned,
    // which a caller on another thread may do after the main looper's next turn)
    void start() {
        handler.post(copy);
    }

    public void setCosXmlProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setCosXmlResultListener(CosXmlResultListener resultListener) {
        this.resultListener = resultListener;
    }

    // drops an upload that has not run yet; a finished copy stays
    public void cancel() {
        handler.removeCallbacks(copy);
    }

    private void copy() {
        if (resultListener == null) {
            handler.postDelayed(copy, 10);
            return;
        }
        String folder = System.getProperty("esapp.cos.dir");
        File root = folder != null ? new File(folder) : new File(service.getContext().getFilesDir(), "cos");
        File target = new File(new File(root, request.bucket), request.cosPath);
        File source = new File(srcPath);
        long total = source.length();
        long done = 0;
        try {
            target.getParentFile().mkdirs();
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progressListener != null) progressListener.onProgress(done, total);
                }
            }
        } catch (IOException e) {
            if (resultListener != null) {
                resultListener.onFail(request, new CosXmlClientException("copy of " + srcPath + " failed: " + e.getMessage(), e), null);
            }
            return;
        }
        String accessUrl = "file://" + target.getAbsolutePath();
        if (service.getConfig().isDebuggable()) Log.d("COSXMLUploadTask", srcPath + " -> " + accessUrl);
        if (resultListener != null) resultListener.onSuccess(request, new CosXmlResult(accessUrl));
    }
}
