package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoRecruitItem;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

/**
 * Passing and rejecting report the list position as a plain int through their own callbacks.
 */
public interface PromoRecruitView extends BaseView {
    void showPageData(boolean refresh, BaseListBean<PromoRecruitItem> promoRecruitItems);
    void onPassed(int count);
    void onRejected(int status);
    void showRequestError(String msg);
    /**
     * Only the list error takes a refresh flag.
     */
    void showLoadFailure(boolean refresh, String msg);
    void showErrorMessage(String msg);
}
