/*
 * View callbacks for a goods list with a refresh flag, goods shop categories as a plain List, and
 * paired success and failure callbacks for adding and for removing agent goods.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface GoodsManageView extends BaseView {
    void showGoodsList(boolean refresh, BaseListBean<Goods> goods);
    void onAddAgentGoodsSuccess(String role, int index);
    void onRemoveAgentGoodsSuccess(String userId, int type);
    void onAddAgentGoodsFail(String msg);
    void onRemoveAgentGoodsFail(String msg);

    void showCategories(List<GoodsShopCategory> categories);
    void onGoodsShopCategoriesFail(String msg);

    /**
     * Only the search failure carries a refresh flag; every other failure callback here takes just
     * a message.
     */
    void onSearchGoodsFail(boolean refresh, String s);
}
