/*
 * Handles the poster button of the goods share sheet. On a debounced click it closes the sheet and
 * asks ShareHelper.createShareImage to render a share image. It passes the same goods, share info,
 * loading dialog and coroutine scope it was built with.
 */
package com.garvolor.esapp.utils;

import android.content.Context;
import android.view.View;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public final class RetryClickListener extends DebouncedClickListener {

    RetryClickListener(BottomShareDialog bottomShareDialog, Context context, List<Goods> goods, ShareInfo shareInfo, LoadingDialog loadingDialog, CoroutineScope scope) {
        this.dialog = bottomShareDialog;
        this.context = context;
        this.goods = goods;
        this.shareInfo = shareInfo;
        this.loadingDialog = loadingDialog;
        this.scope = scope;
    }

    private BottomShareDialog dialog;
    private Context context;
    private List<Goods> goods;
    private ShareInfo shareInfo;
    private LoadingDialog loadingDialog;
    private CoroutineScope scope;

    @Override
    public void onDebouncedClick(View view) {
        // The sheet closes even when the scope is inactive. In that case createShareImage shows
        // nothing and the click has no further effect.
        dialog.dismiss();
        ShareHelper.Companion.createShareImage(
                context, 
                loadingDialog, 
                shareInfo, 
                goods, 
                scope
        );
    }
}
