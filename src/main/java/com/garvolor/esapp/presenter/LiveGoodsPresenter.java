/*
 * Saves the main and live goods for a live entry and reports the outcome to a SubmitView2. The
 * application's login state, read on each call, picks updateLiveGoods or updateLivePlatGoods. Both
 * branches report the same way, so the view sees onLiveGoodsSaved or a failure notice whichever
 * endpoint ran. The view is read through getView when a callback fires, and a null view drops the
 * result.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.GoodsLinkListPresenter;
import com.garvolor.esapp.contract.SubmitView2;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * description: 商品提交表单presenter实现类
 */
public final class LiveGoodsPresenter extends BasePresenter<SubmitView2> implements GoodsLinkListPresenter {

    /**
     * Replaced by setView without calling the superclass; callbacks read it only when they run.
     */
    private SubmitView2 view;

    public LiveGoodsPresenter(SubmitView2 view) {
        super(view);
        this.view = view;
    }

    public SubmitView2 getView() {
        return view;
    }

    @Override
    public void setView(SubmitView2 view) {
        this.view = view;
    }

    @Override
    public void updateLiveGoods(String live_id, String main_goods, String live_goods) {
        if (EasyApplication.Companion.getInstance().isLogin()) {
            ApiClient.Companion.getInstance().getService().updateLiveGoods(live_id, main_goods, live_goods,
                    new ApiCallback<BaseObjResult<Object>>() {
                        @Override
                        public void onSucceed(BaseObjResult<Object> result) {
                            SubmitView2 view = getView();
                            if (view != null)
                                view.onLiveGoodsSaved();
                        }
                        @Override
                        public void onFail(int code, String notice, String msg) {
                            SubmitView2 view = getView();
                            if (view != null)
                                view.showSubmitFailure(notice);
                        }
                    }
            );
        }
        else {
            // The logged-out endpoint takes identical arguments, so both branches must be changed
            // together if the parameters change.
            ApiClient.Companion.getInstance().getService().updateLivePlatGoods(live_id, main_goods, live_goods,
                    new ApiCallback<BaseObjResult<Object>>() {
                        @Override
                        public void onSucceed(BaseObjResult<Object> result) {
                            SubmitView2 view = getView();
                            if (view != null)
                                view.onLiveGoodsSaved();
                        }
                        @Override
                        public void onFail(int code, String notice, String msg) {
                            SubmitView2 view = getView();
                            if (view != null)
                                view.showSubmitFailure(notice);
                        }
                    }
            );
        }
    }

}
