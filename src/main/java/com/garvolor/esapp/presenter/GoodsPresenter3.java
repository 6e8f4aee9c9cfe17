/*
 * Loads pages of goods and saves the goods attached to a live entry, reporting to a
 * GoodsListView2. The service endpoint is chosen from the application's login state at call time.
 * Listing has three endpoints, two when logged in (split by fuzzy) and one when logged out, and
 * all three use identical callbacks, so the view cannot tell which one served a page. Saving picks
 * updateLiveGoods or updateLivePlatGoods and reports success through onLiveGoodsSaved. The view is
 * read through getView when a callback runs, and a null view drops the result.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.GoodsListView2;
import com.garvolor.esapp.contract.GoodsListPresenter;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

/**
 * description: 商品列表presenter实现类
 */
public final class GoodsPresenter3 extends BasePresenter<GoodsListView2> implements GoodsListPresenter {

    /**
     * The only field. setView replaces it without calling the superclass.
     */
    private GoodsListView2 view;

    public GoodsListView2 getView() {
        return view;
    }

    @Override
    public void setView(GoodsListView2 view) {
        this.view = view;
    }

    public GoodsPresenter3(GoodsListView2 view) {
        super(view);
        this.view = view;
    }

    @Override
    public void listGoods(int page, String searchStr, boolean fuzzy) {
        // Login state picks the endpoint. fuzzy is only consulted when logged in; logged out
        // always uses listGoods, whatever fuzzy says.
        if (EasyApplication.Companion.getInstance().isLogin()) {
            if (fuzzy) {
                // searchGoodsForVideo receives searchStr, page and a fixed 10 in the same order as
                // the other two list endpoints.
                ApiClient.Companion.getInstance().getService().searchGoodsForVideo(
                        searchStr, page, 10,
                        new ApiCallback<BaseListResult<Goods>>() {
                            @Override
                            public void onSucceed(BaseListResult<Goods> result) {
                                // page == 1 turns the page number into a first-page flag: page 1
                                // gives true, page 4 gives false. A null result becomes null data.
                                GoodsListView2 view = getView();
                                if (view != null)
                                    view.showGoodsListPage(page == 1, result != null ? result.getData() : null);
                            }

                            @Override
                            public void onFail(int code, String notice, String msg) {
                                GoodsListView2 view = getView();
                                if (view != null)
                                    view.showGoodsListResult(page == 1, notice);
                            }
                        }
                );
            }
            else {
                // This callback is a copy of the other two list callbacks, so any change to how
                // pages or failures are reported has to be made in all three.
                ApiClient.Companion.getInstance().getService().listGoodsForSelect(
                        searchStr, page, 10,
                        new ApiCallback<BaseListResult<Goods>>() {
                            @Override
                            public void onSucceed(BaseListResult<Goods> result) {
                                GoodsListView2 view = getView();
                                if (view != null)
                                    view.showGoodsListPage(page == 1, result != null ? result.getData() : null);
                            }

                            @Override
                            public void onFail(int code, String notice, String msg) {
                                GoodsListView2 view = getView();
                                if (view != null)
                                    view.showGoodsListResult(page == 1, notice);
                            }
                        }
                );
            }
        }
        else {
            // The logged-out path takes the same three arguments in the same order, and its
            // callbacks report exactly as the logged-in ones do.
            ApiClient.Companion.getInstance().getService().listGoods(searchStr, page, 10,
                    new ApiCallback<BaseListResult<Goods>>() {
                        @Override
                        public void onSucceed(BaseListResult<Goods> result) {
                            GoodsListView2 view = getView();
                            if (view != null)
                                view.showGoodsListPage(page == 1, result != null ? result.getData() : null);
                        }
                        @Override
                        public void onFail(int code, String notice, String msg) {
                            GoodsListView2 view = getView();
                            if (view != null)
                                view.showGoodsListResult(page == 1, notice);
                        }
                    }
            );
        }
    }

    @Override
    public void updateLiveGoods(String live_id, String main_goods, String live_goods) {
        if (EasyApplication.Companion.getInstance().isLogin()) {
            ApiClient.Companion.getInstance().getService().updateLiveGoods(live_id, main_goods, live_goods,
                    new ApiCallback<BaseObjResult<Object>>() {
                        @Override
                        public void onSucceed(BaseObjResult<Object> result) {
                            GoodsListView2 view = getView();
                            if (view != null)
                                view.onLiveGoodsSaved();
                        }
                        @Override
                        public void onFail(int code, String notice, String msg) {
                            GoodsListView2 view = getView();
                            if (view != null)
                                view.showGoodsListError(notice);
                        }
                    }
            );
        }
        else {
            ApiClient.Companion.getInstance().getService().updateLivePlatGoods(live_id, main_goods, live_goods,
                    new ApiCallback<BaseObjResult<Object>>() {
                        @Override
                        public void onSucceed(BaseObjResult<Object> result) {
                            GoodsListView2 view = getView();
                            if (view != null)
                                view.onLiveGoodsSaved();
                        }
                        @Override
                        public void onFail(int code, String notice, String msg) {
                            GoodsListView2 view = getView();
                            if (view != null)
                                view.showGoodsListError(notice);
                        }
                    }
            );
        }
    }

}
