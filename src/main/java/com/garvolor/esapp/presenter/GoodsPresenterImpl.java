/*
 * Serves a GoodsListView with two independent requests through the shared ApiClient service: the
 * list of shop categories and a paged goods search. The callbacks look up the current view when
 * the response arrives and drop the outcome when it is null. The two calls share no state besides
 * the view, so they can run in either order.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.ArticleGoodsPickPresenter;
import com.garvolor.esapp.contract.GoodsListView;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.api.ApiClient;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import java.util.List;

public final class GoodsPresenterImpl extends BasePresenter<GoodsListView> implements ArticleGoodsPickPresenter {
    /**
     * Read by both callbacks at response time; setView swaps the target of results still pending.
     */
    private GoodsListView view;
    
    public GoodsPresenterImpl(GoodsListView view) {
        super(view);
        this.view = view;
    }
    
    public GoodsListView getView() {
        return this.view;
    }
    
    @Override
    public void setView(GoodsListView view) {
        this.view = view;
    }

    @Override
    public void listShopCategories() {
        ApiClient.Companion.getInstance().getService().listShopCategories(new ApiCallback<BaseListResult<GoodsShopCategory>>() {
            @Override
            public void onSucceed(BaseListResult<GoodsShopCategory> result) {
                GoodsListView it = GoodsPresenterImpl.this.getView();
                if (it != null) {
                    // Unwraps two levels, the result and then its data bean, so a missing result
                    // or missing data both give showGoodsCategories a null list instead of
                    // throwing.
                    BaseListBean<GoodsShopCategory> data = result == null ? null : result.getData();
                    List<GoodsShopCategory> list = data == null ? null : data.getList();
                    it.showGoodsCategories(list);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                GoodsListView it = GoodsPresenterImpl.this.getView();
                if (it != null) {
                    it.showGoodsMessage(notice);
                }
            }
        });
    }

    @Override
    public void searchGoods(final int page, String searchStr, String category) {
        // Asks for page size 10 and passes the fixed value 1 before category; searchStr and
        // category are passed as given. page == 1 flags a fresh search: page 1 gives
        // showGoods(true, data) and page 2 gives showGoods(false, data), and errors carry the same
        // flag.
        ApiClient.Companion.getInstance().getService().searchGoods(searchStr, page, 10, 1, category, new ApiCallback<BaseListResult<Goods>>() {
            @Override
            public void onSucceed(BaseListResult<Goods> result) {
                GoodsListView it = GoodsPresenterImpl.this.getView();
                if (it != null) {
                    it.showGoods(page == 1, result == null ? null : result.getData());
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                GoodsListView it = GoodsPresenterImpl.this.getView();
                if (it != null) {
                    it.showGoodsError(page == 1, notice);
                }
            }
        });
    }
}
