/*
 * Lets a WebView page pick an image from a gallery app or take one with a camera app.
 * onShowFileChooser stores the page's callback and calls the abstract
 * requestFileChooserPermission. openFileChooser then starts a chooser with request code 1008. When
 * the host activity forwards the result through onActivityResult, it is turned into URIs for the
 * stored callback, which is then cleared. onPermissionDenied answers that callback with null
 * instead. The static helpers map content and document URIs to file paths through the _data
 * column, for the single-URI callback path.
 */
package com.garvolor.esapp.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.app.EasyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class WebFileChooserClient extends WebChromeClient {

    /**
     * Returns the _data column of the first row of the query, or null when the query gives no
     * cursor or no rows. The finally block closes the cursor on every path, including when
     * getColumnIndexOrThrow throws because the provider has no _data column.
     */
    public static final String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = "_data";
        Cursor cursor = null;
        String[] projection = new String[]{column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    @SuppressLint("NewApi")
    @TargetApi(19)
    public static final String getPath(Context context, Uri uri) {
        boolean isKitKat = Build.VERSION.SDK_INT >= 19;
        Uri contentUri = null;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // Document ids look like "primary:DCIM/a.jpg", which resolves to "<external
                // storage root>/DCIM/a.jpg". Volumes other than primary fall through to null.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + File.separator + split[1];
                }
            } else {
                if (isDownloadsDocument(uri)) {
                    String id = DocumentsContract.getDocumentId(uri);
                    // The document id is parsed as a number, so a non-numeric id makes
                    // Long.valueOf throw NumberFormatException.
                    Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, downloadUri, null, null);
                }

                if (isMediaDocument(uri)) {
                    // Ids look like "image:42": the prefix picks the MediaStore table and 42
                    // becomes the selection argument, so the query reads the images table where
                    // _id=42.
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // Any prefix other than image, video or audio has no table and gives null.
                    if (contentUri == null) {
                        return null;
                    }

                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
        } else {
            // Non-document content URIs are queried directly for _data, while file URIs already
            // hold the path.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }

            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }

        return null;
    }

    public static final boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static final boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static final boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Callback for a single-URI result; onActivityResult answers it only when the array callback
     * is not set.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * Pending callback from onShowFileChooser; it is set to null after each answer.
     */
    private ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Output location given to camera apps; it is sent as the result when a camera returns no
     * intent.
     */
    private Uri cameraImageUri;

    @TargetApi(16)
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes, or with no pending array callback, are ignored.
        if (requestCode != 1008 || uploadMessageArray == null) {
            return;
        }
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                // A camera app told to write to EXTRA_OUTPUT may return no intent, and the photo
                // is then at cameraImageUri.
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // ClipData carries multiple selections; when getDataString is also set, the single
                // data URI below replaces these results.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // Every outcome answers the callback. When there are no results after an OK result code,
        // the value sent is cameraImageUri; after a non-OK result code it is null.
        if (results != null) {
            uploadMessageArray.onReceiveValue(results);
        } else {
            Uri[] uri = resultCode == Activity.RESULT_OK ? new Uri[]{cameraImageUri} : null;
            uploadMessageArray.onReceiveValue(uri);
        }
        // Cleared so the next chooser stores a fresh callback and a later result cannot answer
        // this one again.
        uploadMessageArray = null;
    }

    /**
     * 启动图片选择器
     */
    private void launchImageChooser() {
        // Photos go in a MyApp folder under the app's external pictures directory.
        File dir = new File(EasyApplication.Companion.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyApp");
        // 检查目录是否存在，如果不存在则创建它
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 创建 File 对象作为应用程序创建的文件
        File file = new File(dir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");

        // From API 24 a file URI cannot be handed to another app, so FileProvider makes a content
        // URI; the authority must match a provider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配安卓7.0文件权限问题
            cameraImageUri = FileProvider.getUriForFile(EasyApplication.Companion.getInstance(), "com.garvolor.esapp.file_provider_path", file);
        } else {
            cameraImageUri = Uri.fromFile(file);
        }
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = EasyApplication.Companion.getInstance().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Each installed camera app gets its own explicit intent with EXTRA_OUTPUT, so whichever
        // one the user picks writes to cameraImageUri.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(i);
        }
        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "资源中心");
        // The chooser lists the gallery picker plus every camera intent as extra choices.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        Activity activity = ActivityUtils.getTopActivity();
        // The result goes to that activity, so it has to pass the result to onActivityResult
        // before the stored callback can be answered.
        activity.startActivityForResult(chooserIntent, 1008);
    }


    /**
     * Routes activity results: 1008 answers the stored file callback, trying the array callback
     * first, and 3 reloads the page.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent, WebView webView) {
        if (requestCode == 1008) {
            if (null == this.uploadMessage && null == this.uploadMessageArray) {
                return;
            }
            // A cancelled result or a missing intent gives null here.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (uploadMessageArray != null) {
                handleFileResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                try {
                    if (result != null) {
                        EasyApplication.Companion companion = EasyApplication.Companion;
                        // The picked URI becomes a path and then a file or FileProvider URI again;
                        // a path that cannot be resolved shows a toast instead of answering.
                        String picPath = getPath(companion.getInstance(), result);
                        if (picPath == null) {
                            ToastUtils.showLong("文件路径获取异常");
                        } else {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //适配安卓7.0文件权限问题
                                uri = FileProvider.getUriForFile(companion.getInstance(), "com.garvolor.esapp.file_provider_path", new File(picPath));
                            } else {
                                uri = Uri.fromFile(new File(picPath));
                            }
                            this.uploadMessage.onReceiveValue(uri);
                        }
                    } else {
                        // With no data, including a cancelled pick, the camera URI is sent.
                        this.uploadMessage.onReceiveValue(cameraImageUri);
                    }
                    uploadMessage = null;
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 3) {
            webView.reload();
        }
    }

    public void openFileChooser() {
        launchImageChooser();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        uploadMessageArray = filePathCallback;
        // 请求相机权限
        requestFileChooserPermission();
        return true;
    }

    /**
     * Answers the pending array callback with null and clears it, so the page's request ends with
     * no file.
     */
    public void onPermissionDenied() {
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(null);
            uploadMessageArray = null;
        }
        ToastUtils.showLong("相机、图库权限被拒绝，可在手机设置页面打开");
    }

    /**
     * 请求文件选择
     */
    public abstract void requestFileChooserPermission();

}
