// Stand-in for azhon AppUpdate's DownloadManager (the update library, not served): download() shows the update dialog for a newer version but downloads nothing;
// "升级" closes an optional update's dialog, and a forced update's dialog stays, as the library's does while it downloads.
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.azhon.appupdate.config.UpdateConfiguration;

public class DownloadManager {
    private final Context context;
    private String apkName;
    private int smallIcon;
    private int apkVersionCode;
    private String apkVersionName;
    private String apkDescription;
    private String apkUrl;
    private boolean showNewerToast;
    private String authorities;
    private UpdateConfiguration configuration = new UpdateConfiguration();

    private DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new manager, unlike the library, which hands back one shared instance.
     */
    public static DownloadManager getInstance(Context context) {
        return new DownloadManager(context);
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    public DownloadManager setAuthorities(String authorities) {
        this.authorities = authorities;
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * smallIcon and authorities are stored but never read here, whereas the library uses them for
     * its download notification and FileProvider install. The dialog is a plain AlertDialog, not
     * the library's own layout.
     */
    @SuppressWarnings("deprecation")
    public void download() {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            current = 0;
        }
        if (apkVersionCode <= current) {
            if (showNewerToast) Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean forced = configuration.isForcedUpgrade();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + apkVersionName)
                .setMessage(apkDescription)
                .setCancelable(!forced)
                .setPositiveButton("升级", null)
                .setOnDismissListener(configuration.getOnDismissListener());
        if (configuration.getDialogImage() != -1) builder.setIcon(configuration.getDialogImage());
        if (!forced) builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.show();
        if (configuration.getDialogButtonColor() != -1) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(configuration.getDialogButtonColor());
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            Log.i("DownloadManager", "no download of " + apkName + " from " + apkUrl);
            if (!forced) dialog.dismiss();
        });
    }
}
