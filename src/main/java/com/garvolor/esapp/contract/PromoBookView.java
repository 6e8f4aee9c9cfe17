package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoBook;
import com.alsabex.base.view.View2;
import com.alsabex.base.mvp.model.api.base.BaseListBean;

/**
 * Extends View2. The list comes as a BaseListBean with a success flag.
 */
public interface PromoBookView extends View2 {
    void showPromoBookList(boolean success, BaseListBean<PromoBook> list);

    void showPromoBookResult(boolean success, String message);
}
