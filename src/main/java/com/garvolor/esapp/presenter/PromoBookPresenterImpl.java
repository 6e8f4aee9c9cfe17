/*
 * Loads promotion records page by page for a PromoBookView. It sends one asynchronous request per
 * call and delivers the list or the failure notice through the view field, which setView may
 * replace or clear.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PromoBookListPresenter;
import com.garvolor.esapp.contract.PromoBookView;
import com.garvolor.esapp.mvp.model.bean.PromoBook;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 推广记录Presenter实现类
 */

public final class PromoBookPresenterImpl extends BasePresenter<PromoBookView> implements PromoBookListPresenter {

    private PromoBookView view;

    public PromoBookPresenterImpl(PromoBookView view) {
        super(view);
        this.view = view;
    }

    public PromoBookView getView() {
        return view;
    }

    @Override
    public void setView(PromoBookView promoBookView) {
        this.view = promoBookView;
    }

    @Override
    public void listPromoBooks(int page, @NotNull String searchStr, int extra) {
        // The service takes the search string first, then page, a fixed page size of 10, and
        // extra, which is forwarded untouched.
        ApiClient.Companion.getInstance().getService().listPromoBooks(searchStr,
                page,
                10,
                extra,
                new ApiCallback<BaseListResult<PromoBook>>() {
            @Override
            public void onSucceed(@Nullable BaseListResult<PromoBook> data) {
                if (view != null) {
                    // page == 1 marks the first page; a null response reaches the view as a null
                    // list.
                    view.showPromoBookList(page == 1, data == null ? null : data.getData());
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                if (view != null) {
                    view.showPromoBookResult(page == 1, notice);
                }
            }
        });
    }

}
