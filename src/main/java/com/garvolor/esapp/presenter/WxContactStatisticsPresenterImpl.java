package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.WxContactStatisticsPresenter;
import com.garvolor.esapp.contract.WxContactStatisticsView;

/**
 * WeCom contact statistics presenter. The api offers no WeCom statistics, so requests report failure.
 */
public final class WxContactStatisticsPresenterImpl extends BasePresenter<WxContactStatisticsView> implements WxContactStatisticsPresenter {
    private WxContactStatisticsView view;

    public WxContactStatisticsPresenterImpl(WxContactStatisticsView view) {
        super(view);
        this.view = view;
    }

    public WxContactStatisticsView getView() {
        return this.view;
    }

    @Override
    public void setView(WxContactStatisticsView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void requestRankList(long startTime, long endTime, String centerUids, int sort) {
        // No WeCom statistics call exists.
        WxContactStatisticsView view = getView();
        if (view != null) {
            view.showMessage(NO_API);
        }
    }

    @Override
    public void requestRankPage(int page, long startTime, long endTime, String centerUids, int sort) {
        // No WeCom rank list call exists.
        WxContactStatisticsView view = getView();
        if (view != null) {
            view.showRankError(page == 1, NO_API);
        }
    }
}
