package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PromoRecruitItem;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.View2;

/**
 * Count and status arrive as plain ints through their own callbacks.
 */
public interface PromoRecruitView extends View2 {
    void showRecruitList(boolean refresh, BaseListBean<PromoRecruitItem> promoRecruitItems);
    void showRecruitCount(int count);
    void showRecruitStatus(int status);
    void showApplyError(String msg);
    /**
     * Only the list error takes a refresh flag.
     */
    void showListError(boolean refresh, String msg);
    void showDetailError(String msg);
}
