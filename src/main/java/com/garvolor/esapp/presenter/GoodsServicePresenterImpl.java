package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.GoodsServicePresenter;
import com.garvolor.esapp.contract.GoodsServiceView;

/**
 * Goods service list presenter. The api offers no goods service list, so a load reports failure.
 */
public final class GoodsServicePresenterImpl extends BasePresenter<GoodsServiceView> implements GoodsServicePresenter {
    private GoodsServiceView view;

    public GoodsServicePresenterImpl(GoodsServiceView view) {
        super(view);
        this.view = view;
    }

    public GoodsServiceView getView() {
        return this.view;
    }

    @Override
    public void setView(GoodsServiceView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void requestList(int page, String key) {
        // No goods service list call exists.
        GoodsServiceView view = getView();
        if (view != null) {
            view.showError(page == 1, NO_API);
        }
    }
}
