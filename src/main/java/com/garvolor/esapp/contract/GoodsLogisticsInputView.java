package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

/**
 * Submit outcome arrives through two separate callbacks; onLogisticsSubmitted carries no data.
 */
public interface GoodsLogisticsInputView extends BaseView {
    void onLogisticsSubmitted();
    void showSubmitLogisticsError(String msg);
    void showLogisticsError(String logisticsNo);
    void showLogistics(BaseListBean<GoodsLogistics> logisticsList);
}
