/*
 * View callbacks: a paged Goods list with a refresh flag, a share callback pairing a Goods List
 * with a ShareInfo, and separate error callbacks for saving and for the list.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface GoodsPromoListView extends BaseView {
    void showGoodsList(boolean refresh, BaseListBean<Goods> goods);
    void showGoodsShare(List<Goods> goods, ShareInfo shareInfo);
    void showSaveError(String msg);
    void showGoodsError(boolean refresh, String msg);
}
