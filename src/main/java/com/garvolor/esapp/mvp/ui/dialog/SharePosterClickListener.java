/*
 * Handles the three action buttons of a SharePosterDialog. The two share buttons hand the dialog's
 * image path, share key and share ids to ShareHelper for the Wechat or WechatMoments platform,
 * then dismiss the dialog. The save button inserts a new JPEG row into the external image
 * MediaStore and runs a SaveUriTask on that row with the image path, guarded by the dialog's
 * saving flag. The dialog stays open while saving. Clicks arrive through DebouncedClickListener's
 * onDebouncedClick.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.ShareHelper;
import com.garvolor.esapp.utils.ShareImageUtils;

import kotlin.Unit;

public final class SharePosterClickListener extends DebouncedClickListener {
    final SharePosterDialog dialog;

    SharePosterClickListener(SharePosterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View view) {
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        ShareHelper.Companion shareHelperCompanion;
        Context context;
        String platform;
        // Stays empty unless the dialog holds a non-null image path, so ShareHelper never receives
        // a null path.
        String str = "";
        if (viewId == null || viewId.intValue() != R.id.tv_share_wx) {
            if (viewId == null || viewId.intValue() != R.id.tv_share_code) {
                // Any id other than the three buttons, or a null view, returns without action.
                if (viewId == null || viewId.intValue() != R.id.tv_share_save) {
                    return;
                }
                // While a save is running, further save clicks are dropped; the flag is cleared
                // only in the task's onSuccess or onError.
                if (SharePosterDialog.isSaving(this.dialog)) {
                    return;
                }
                SharePosterDialog.setSaving(this.dialog, true);
                Context applicationContext = EasyApplication.Companion.getInstance().getApplicationContext();
                ContentResolver contentResolver = applicationContext.getContentResolver();
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentValues contentValues = new ContentValues();
                // Display name, description and MIME type fill the standard MediaStore columns of
                // the new row.
                contentValues.put("_display_name", "示例商城-分享海报");
                contentValues.put("description", "示例商城-分享海报");
                contentValues.put("mime_type", "image/jpeg");
                Unit unit = Unit.INSTANCE;
                // insert can return null; the task is still started with that uri, and onError
                // deletes only a row that was actually created.
                final Uri inserted = contentResolver.insert(uri, contentValues);
                new ShareImageUtils.Companion.SaveUriTask(inserted, new ShareImageUtils.ShareCallback() {
                    @Override
                    public void onSuccess(String path, String sharePlatform) {
                        ToastUtils.showShort("图片已保存到相册");
                        SharePosterDialog.setSaving(dialog, false);
                    }

                    @Override
                    public void onError(String msg) {
                        if (inserted != null) {
                            // Removes the row inserted above, so a failed save leaves no empty
                            // gallery entry behind.
                            contentResolver.delete(inserted, null, null);
                        }
                        ToastUtils.showShort(msg);
                        SharePosterDialog.setSaving(dialog, false);
                    }
                }, "", false).execute(SharePosterDialog.getImagePath(this.dialog));
                return;
            }
            // tv_share_code shares to WechatMoments, while tv_share_wx in the else branch below
            // uses Wechat.
            shareHelperCompanion = ShareHelper.Companion;
            context = this.dialog.getContext();
            platform = WechatMoments.NAME;
            String imagePath2 = SharePosterDialog.getImagePath(this.dialog);
            if (imagePath2 != null) {
                str = imagePath2;
            }
        } else {
            shareHelperCompanion = ShareHelper.Companion;
            context = this.dialog.getContext();
            platform = Wechat.NAME;
            String imagePath3 = SharePosterDialog.getImagePath(this.dialog);
            if (imagePath3 != null) {
                str = imagePath3;
            }
        }
        // Title, text, url and image url are left empty and the default listener is used. The
        // platform, path, shareKey and shareIds are passed through.
        shareHelperCompanion.share(context, platform, "", "", "", str, "", null, SharePosterDialog.getShareKey(this.dialog), SharePosterDialog.getShareIds(this.dialog));
        // Only the share paths reach this dismiss; the save path has already returned with the
        // dialog still open.
        this.dialog.dismiss();
    }
}
