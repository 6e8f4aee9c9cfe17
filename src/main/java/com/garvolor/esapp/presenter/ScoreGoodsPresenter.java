/*
 * Drives a points-shop screen: it lists goods page by page and submits an exchange for one item,
 * reporting each outcome to a ScoreGoodsView. Both methods start an asynchronous request through
 * the ApiClient singleton and return at once. The callbacks read the current view when the reply
 * arrives and do nothing if it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.ScoreShopListPresenter;
import com.garvolor.esapp.contract.ScoreGoodsView;
import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import kotlin.jvm.internal.Intrinsics;

public final class ScoreGoodsPresenter extends BasePresenter<ScoreGoodsView> implements ScoreShopListPresenter {
    /**
     * Replaceable through setView; every callback checks it for null before use.
     */
    private ScoreGoodsView view;

    @Override
    public void setView(ScoreGoodsView scoreGoodsView) {
        this.view = scoreGoodsView;
    }

    public ScoreGoodsView getView() {
        return this.view;
    }

    /**
     * Hands the view to BasePresenter and keeps the copy that getView returns.
     */
    public ScoreGoodsPresenter(ScoreGoodsView view2) {
        super(view2);
        this.view = view2;
    }

    @Override
    public void exchangeScoreGoods(String goods_id, int partType, int actionType) {
        Intrinsics.checkNotNullParameter(goods_id, "goods_id");
        // partType and actionType are forwarded unchecked alongside the goods id.
        ApiClient.Companion.getInstance().getService().exchangeScoreGoods(goods_id, partType, actionType, new ApiCallback<BaseObjResult<Object>>() {

            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ScoreGoodsView view = ScoreGoodsPresenter.this.getView();
                if (view != null) {
                    // Success echoes the caller's goods_id rather than data from the reply, so the
                    // view learns which item the exchange was for.
                    view.showScoreGoodsMessage(goods_id);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ScoreGoodsView view = ScoreGoodsPresenter.this.getView();
                if (view != null) {
                    view.showScoreGoodsError(notice);
                }
            }
        });
    }

    @Override
    public void listScoreGoods(int userCount, int page) {
        // userCount goes first, then page, then a fixed page size of 10.
        ApiClient.Companion.getInstance().getService().listScoreGoods(userCount, page, 10, new ApiCallback<BaseListResult<ScoreGoods>>() {

            @Override
            public void onSucceed(BaseListResult<ScoreGoods> result) {
                ScoreGoodsView view = ScoreGoodsPresenter.this.getView();
                if (view != null) {
                    // True only for page 1; a null result reaches the view as null data.
                    view.showScoreGoodsList(page == 1, result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int errorCode, String notice, String msg) {
                Intrinsics.checkNotNullParameter(notice, "notice");
                Intrinsics.checkNotNullParameter(msg, "msg");
                ScoreGoodsView view = ScoreGoodsPresenter.this.getView();
                if (view != null) {
                    view.showScoreGoodsResult(page == 1, notice);
                }
            }
        });
    }
}
