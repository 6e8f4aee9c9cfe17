/*
 * Handles the WeChat friends button of the goods share sheet that ShareHelper.showShareDialog
 * builds. A debounced click closes the sheet, picks the list or detail landing URL, and calls
 * ShareHelper.share. The fixed promotional line is the title and the first item's name is the
 * text, swapped relative to MomentsClickListener. The first item's image and the fixed
 * goods_share_app key are passed too.
 */
package com.garvolor.esapp.utils;

import android.content.Context;
import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

public final class WechatClickListener extends DebouncedClickListener {

    WechatClickListener(BottomShareDialog bottomShareDialog, Context context, List<Goods> list, ShareInfo shareInfo, LoadingDialog loadingDialog, CoroutineScope scope) {
        this.dialog = bottomShareDialog;
        this.context = context;
        this.goods = list;
        this.shareInfo = shareInfo;
        this.scope = scope;
    }

    private BottomShareDialog dialog;
    private Context context;
    private List<Goods> goods;
    private ShareInfo shareInfo;
    private CoroutineScope scope;

    @Override
    public void onDebouncedClick(View view) {
        dialog.dismiss();
        String url;
        // Several goods share one list page found by short_id alone. With one item or none, the
        // link is the detail page for item 0 plus the user's company id.
        if (goods.size() > 1) {
            url = ServerUrls.Companion.getApiUrl(null) + "/article/goodList?short_id=" + shareInfo.getShort_id();
        } else {
            // The company is the info of the application instance's user, and its mcid fills
            // c_company_id.
            Company company = EasyApplication.Companion.getInstance().getUser().getInfo();
            url = ServerUrls.Companion.getApiUrl(null) + "/article/goodDetail?goods_id=" 
                    + (!goods.isEmpty() && goods.get(0).getGoods_id() != null ? goods.get(0).getGoods_id() : "") 
                    + "&short_id=" + shareInfo.getShort_id() + "&c_company_id=" + (company != null ? company.getMcid() : null);
        }
        // Index 0 is read for the image and the ids, which stay empty for no goods. A limit
        // of -1 means joinToString never truncates with "...".
        ShareHelper.Companion.share(
                context, 
                Wechat.NAME, 
                "今日爆款|我给您推荐了以下商品，快来看看吧", 
                !goods.isEmpty() ? goods.get(0).getName() != null ? goods.get(0).getName() : "" : "" , 
                url, 
                "", 
                (!goods.isEmpty() && goods.get(0).getImg() != null ? goods.get(0).getImg() : "") + "?imageView2/2/w/100/h/100", 
                null, 
                "goods_share_app", 
                goods.size() > 1 
                        ? "[" + CollectionsKt.joinToString(goods, ",", "", "", -1, "...", GoodsIdMapper.INSTANCE) + "]"
                        : !goods.isEmpty() && goods.get(0).getGoods_id() != null ? goods.get(0).getGoods_id() : ""
        );
    }
}
