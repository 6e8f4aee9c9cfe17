/*
 * Receives the result of the poster generation that ShareHelper.createShareImage starts. Either
 * outcome first closes the optional loading dialog. Success opens a SharePosterDialog for the
 * image at path, and an error shows msg as a short toast.
 */
package com.garvolor.esapp.utils;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.dialog.SharePosterDialog;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ShareImageCallback implements ShareImageUtils.ShareCallback {

    ShareImageCallback(LoadingDialog loadingDialog, Context context, List<Goods> goods) {
        this.dialog = loadingDialog;
        this.context = context;
        this.list = goods;
    }

    private LoadingDialog dialog;
    private Context context;
    private List<Goods> list;

    @Override
    public void onSuccess(String path, String sharePlatform) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The poster dialog gets the fixed goods_share_app key and an id string built the same way
        // as in the link shares. Several goods give [id1,id2], and one item gives its bare id or
        // an empty string.
        SharePosterDialog dialogSlider = new SharePosterDialog(
                context,
                path,
                "goods_share_app",
                list.size() > 1 
                        ? "[" + CollectionsKt.joinToString(list, ",", "", "", -1, "...", GoodsIdMapper.INSTANCE) + "]"
                        : list.get(0).getGoods_id() != null ? list.get(0).getGoods_id() : ""
        );
        dialogSlider.show();
    }

    @Override
    public void onError(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }
}
