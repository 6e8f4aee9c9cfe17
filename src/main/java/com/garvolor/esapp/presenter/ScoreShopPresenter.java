/*
 * Loads score shop tab data for a given inShop value and reports either the result or the failure
 * notice to the current ScoreShopView.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ScoreShopView;
import com.garvolor.esapp.contract.ScoreShopTabPresenter;
import com.garvolor.esapp.mvp.model.bean.ScoreShopTabInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

/**
 * 类名：ScoreShopPresenter
 */
public final class ScoreShopPresenter extends BasePresenter<ScoreShopView> implements ScoreShopTabPresenter {

    private ScoreShopView view;

    public ScoreShopPresenter(ScoreShopView view) {
        super(view);
        this.view = view;
    }

    public ScoreShopView getView() {
        return view;
    }

    @Override
    public void setView(ScoreShopView scoreShopView) {
        view = scoreShopView;
    }

    /**
     * 功能描述：加载积分商城标签
     */
    @Override
    public void getScoreShopTabs(int inShop) {
        // inShop goes to the service as given, with no check. The unwrapped ScoreShopTabInfo, or
        // null for a null wrapper, goes to showScoreShopTab.
        ApiClient.Companion.getInstance().getService().getScoreShopTabs(inShop, new ApiCallback<BaseObjResult<ScoreShopTabInfo>>() {
            @Override
            public void onSucceed(BaseObjResult<ScoreShopTabInfo> baseObjResult) {
                ScoreShopView view = getView();
                if (view != null) {
                    view.showScoreShopTab(baseObjResult != null ? baseObjResult.getData() : null);
                }
            }

            @Override
            public void onFail(int i, String notice, String msg) {
                // notice and msg are checked before the view is looked up, so a null from the
                // service throws inside the callback instead of reaching the view.
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ScoreShopView view = getView();
                if (view != null){
                    view.showScoreShopMessage(notice);
                }
            }
        });
    }
}
