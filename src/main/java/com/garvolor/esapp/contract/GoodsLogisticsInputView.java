package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.View2;

/**
 * Submit outcome arrives through two separate callbacks; showSubmitSuccess carries no data.
 */
public interface GoodsLogisticsInputView extends View2 {
    void showSubmitSuccess();
    void showSubmitError(String msg);
    void showLogisticsNo(String logisticsNo);
    void showLogisticsList(BaseListBean<GoodsLogistics> logisticsList);
}
