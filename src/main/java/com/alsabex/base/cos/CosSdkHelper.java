/*
 * Configures Tencent COS once through a static Companion and uploads local files to it, reporting
 * back through the caller's UploadListener. All settings and the TransferManager are static fields
 * shared by the whole process. init must run first; until it does, every upload call logs an error
 * and returns null. Each upload picks a bucket and an object key, then startUpload starts a
 * TransferManager task. Two adapters convert the SDK's progress and result callbacks into
 * UploadListener calls.
 */
package com.alsabex.base.cos;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

public final class CosSdkHelper {

    /**
     * Default appId, used only until init or setAppId replaces it; it becomes the suffix of each
     * bucket name.
     */
    private static String appId = "YOUR_COS_APP_ID";
    private static String prefixImage = "touch";
    private static String dirImage = "touchVideo";
    private static String prefixVideo = "touch";
    private static String dirVideo = "touchVideo";
    /**
     * Stays null until init runs, and startUpload checks it to decide whether an upload can start.
     */
    private static TransferManager manager;
    public static final Companion Companion = new Companion();

    /**
     * Progress, success and failure callbacks for one upload; the adapters never pass null strings
     * to onSuccess or onFail.
     */
    public interface UploadListener {
        void onProgress(long complete, long total);

        void onSuccess(String accessUrl);

        void onFail(String errorMsg);
    }

    /**
     * All members read and write the outer class's static fields, so every caller shares one
     * configuration.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getAppId() {
            return CosSdkHelper.appId;
        }

        public final void setAppId(String appId) {
            CosSdkHelper.appId = appId;
        }

        public final String getPrefixImage() {
            return CosSdkHelper.prefixImage;
        }

        public final void setPrefixImage(String prefixImage) {
            CosSdkHelper.prefixImage = prefixImage;
        }

        public final String getPrefixVideo() {
            return CosSdkHelper.prefixVideo;
        }

        public final void setPrefixVideo(String prefixVideo) {
            CosSdkHelper.prefixVideo = prefixVideo;
        }

        public final String getDirImage() {
            return CosSdkHelper.dirImage;
        }

        public final void setDirImage(String dirImage) {
            CosSdkHelper.dirImage = dirImage;
        }

        public final String getDirVideo() {
            return CosSdkHelper.dirVideo;
        }

        public final void setDirVideo(String dirVideo) {
            CosSdkHelper.dirVideo = dirVideo;
        }

        public final TransferManager getManager() {
            return CosSdkHelper.manager;
        }

        public final void setManager(TransferManager transferManager) {
            CosSdkHelper.manager = transferManager;
        }

        /**
         * 初始化 COS 服务与上传用的 TransferManager
         */
        public final void init(Context context, String appId, String region, String secretId, String secretKey, boolean isDebuggable) {
            // Stored before the service is built, so later uploads name the bucket after this
            // appId; calling init again replaces both the appId and the manager.
            setAppId(appId);
            //创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setAppidAndRegion(appId, region)
                    .setDebuggable(isDebuggable)
                    .builder();

            ShortTimeCredentialProvider cosCredentialProvider = new ShortTimeCredentialProvider(secretId,  // 云API密钥 SecretId
                    secretKey,  // 云API密钥 SecretKey
                                300  // 签名过期时间，单位是秒。
            );

            //初始化 COSClient
            CosXmlService cosXmlService = new CosXmlService(context, serviceConfig, cosCredentialProvider);

            TransferConfig transferConfig = new TransferConfig.Builder().build();
            // Setting the manager is the step that makes startUpload stop returning null.
            setManager(new TransferManager(cosXmlService, transferConfig));
        }

        // 对象键：前缀-时间戳.扩展名（路径中无"."时取整个路径）
        private final String buildObjectKey(String localPath, String prefix) {
            // The part after the last dot in the whole path is taken, so "/data/app.v2/file" gives
            // "touch-<millis>.v2/file". Two calls in the same millisecond with the same prefix and
            // extension produce the same key.
            return prefix + "-" + System.currentTimeMillis() + "." + localPath.substring(localPath.lastIndexOf(".") + 1);
        }

        /**
         * The task must not be null, so a null returned by an upload call must not be passed here.
         */
        public final void cancelTask(COSXMLUploadTask task) {
            task.cancel();
        }

        public final COSXMLUploadTask uploadVideo(String srcPath, UploadListener listener) {
            // The bucket is the chosen setting, a hyphen and the appId, so "touchVideo" and appId
            // "123" give "touchVideo-123".
            return startUpload(getDirImage() + "-" + getAppId(), srcPath
                    , buildObjectKey(srcPath, getDirVideo()), listener);
        }

        public final COSXMLUploadTask uploadImage(String srcPath, UploadListener listener) {
            return startUpload(getPrefixImage() + "-" + getAppId(), srcPath
                    , buildObjectKey(srcPath, getPrefixVideo()), listener);
        }

        private final COSXMLUploadTask startUpload(String bucket, String srcPath, String objectKey, UploadListener listener) {
            // A missing manager means init has not run yet; the caller gets null and the listener
            // gets no callback.
            if (getManager() == null) {
                Log.e(CosSdkHelper.class.getSimpleName(), "未初始化");
                return null;
            }
            TransferManager transferManager = getManager();
            //上传对象
            COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, objectKey, srcPath, null);
            // Both adapters wrap the same listener, so one object receives progress and the final
            // result.
            cosxmlUploadTask.setCosXmlProgressListener(new Companion.ProgressAdapter(listener));
            cosxmlUploadTask.setCosXmlResultListener(new ResultAdapter(listener));
            return cosxmlUploadTask;
        }

        /**
         * Passes progress through unchanged and does nothing when the listener is null.
         */
        static final class ProgressAdapter implements CosXmlProgressListener {
            final UploadListener listener;

            ProgressAdapter(UploadListener listener) {
                this.listener = listener;
            }

            @Override
            public final void onProgress(long progress, long max) {
                UploadListener listener = this.listener;
                if (listener != null) {
                    listener.onProgress(progress, max);
                }

            }
        }

        public static final class ResultAdapter implements CosXmlResultListener {
            final UploadListener listener;

            ResultAdapter(UploadListener listener) {
                this.listener = listener;
            }

            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                UploadListener listener = this.listener;
                if (listener != null) {
                    String accessUrl;
                    // A missing result or a missing accessUrl both become "", so onSuccess always
                    // gets a non-null string.
                    if (result == null || (accessUrl = result.accessUrl) == null) {
                        accessUrl = "";
                    }
                    listener.onSuccess(accessUrl);
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                UploadListener listener = this.listener;
                if (listener != null) {
                    String errorMsg;
                    // The client exception's message wins; the service error message is used only
                    // when there is no client message.
                    if (exception != null) {
                        errorMsg = exception.getMessage();
                    } else {
                        errorMsg = null;
                    }
                    if (errorMsg == null) {
                        if (serviceException != null) {
                            errorMsg = serviceException.getErrorMessage();
                            if (errorMsg == null) {
                                errorMsg = "";
                            }
                        } else {
                            errorMsg = "";
                        }
                    }
                    // errorMsg is never null here; it is "" when neither exception gives a
                    // message.
                    listener.onFail(errorMsg);
                }
            }

        }


    }
}
