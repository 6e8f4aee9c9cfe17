package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoBook;
import com.alsabex.base.view.BaseView;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends BaseView. The list comes as a BaseListBean with a success flag.
 */
public interface PromoBookView extends BaseView {
    void showPromoBookList(boolean success, BaseListBean<PromoBook> list);

    void showPromoBookResult(boolean success, String message);
}
