package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * The live share and the live plan search are separate calls with unrelated parameters.
 */
public interface LivePromoListPresenter extends Presenter {
    // 获取直播分享
    void getLiveShare(String liveId);

    /**
     * order is an int, not a boolean. The contract fixes no allowed values for it.
     */
    void searchLivePlans(int page, String keyword, int order);
}
