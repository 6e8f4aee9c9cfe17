/*
 * Creates, updates and loads promotion posts and fetches a default promotion image. Each operation
 * reports its outcome to a PromoPublishView through its own method. Each callback reads the view
 * through getView when the response arrives, so clearing it with setView(null) discards pending
 * results. The create path takes the new post's id from the response, while the update path
 * reports back the id it was given.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PromoPublishInputPresenter;
import com.garvolor.esapp.contract.PromoPublishView;
import com.garvolor.esapp.mvp.model.bean.PromoPublish;
import com.garvolor.esapp.mvp.model.bean.PromoPublishImg;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;

/**
 * Promo Publish Presenter
 */
public final class PromoPublishPresenter2 extends BasePresenter<PromoPublishView> implements PromoPublishInputPresenter {

    private PromoPublishView view;

    public PromoPublishPresenter2(PromoPublishView view) {
        super(view);
        this.view = view;
    }

    public PromoPublishView getView() {
        return view;
    }

    @Override
    public void updatePromoPublish(@NotNull final String id, @NotNull String title, @NotNull String detail, int status, @NotNull String imgs) {
        // id is final because the success callback reads it after this method has returned.
        ApiClient.Companion.getInstance().getService().updatePromoPublish(id, title, detail, status, imgs, new ApiCallback<BaseObjResult<PromoPublish>>() {
            @Override
            public void onSucceed(BaseObjResult<PromoPublish> result) {
                PromoPublishView view = getView();
                if (view != null) {
                    // Reports the id the method was called with, not anything from the response;
                    // the response is otherwise unused.
                    view.showToast(id);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                PromoPublishView view = getView();
                if (view != null) {
                    view.showWarning(notice);
                }
            }
        });

    }

    @Override
    public void createPromoPublish(@NotNull String title, @NotNull String detail, int status, @NotNull String imgs) {
        // Unlike update, no id is sent, and the id comes from the server's response.
        ApiClient.Companion.getInstance().getService().createPromoPublish(title, detail, status, imgs, new ApiCallback<BaseObjResult<PromoPublish>>() {
            @Override
            public void onSucceed(BaseObjResult<PromoPublish> result) {
                PromoPublishView view = getView();
                if (view != null) {
                    // The result, its data and the id may each be null, and any missing link
                    // yields an empty string. For example, a result whose data is null calls
                    // showStatus with "".
                    PromoPublish data = result != null ? result.getData() : null;
                    String id = data != null ? data.getId() : null;
                    view.showStatus(id != null ? id : "");
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                PromoPublishView view = getView();
                if (view != null) {
                    view.showPublishError(notice);
                }
            }
        });
    }

    @Override
    public void setView(PromoPublishView view) {
        this.view = view;
    }

    @Override
    public void getDefaultPromoImage() {
        // Takes no arguments. The payload, or null when the result is null, is passed to
        // addPublishImage.
        ApiClient.Companion.getInstance().getService().getDefaultPromoImage(new ApiCallback<BaseObjResult<PromoPublishImg>>() {
            @Override
            public void onSucceed(BaseObjResult<PromoPublishImg> result) {
                PromoPublishView view = getView();
                if (view != null) {
                    view.addPublishImage(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                PromoPublishView view = getView();
                if (view != null) {
                    view.showImageError(notice);
                }
            }
        });
    }

    @Override
    public void getPromoPublish(@NotNull String id) {

        // Load errors go to showMessage, a different method from the error handlers of the other
        // operations.
        ApiClient.Companion.getInstance().getService().getPromoPublish(id, new ApiCallback<BaseObjResult<PromoPublish>>() {
            @Override
            public void onSucceed(BaseObjResult<PromoPublish> result) {
                PromoPublishView view = getView();
                if (view != null) {
                    view.showPromoPublish(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {
                PromoPublishView view = getView();
                if (view != null) {
                    view.showMessage(notice);
                }
            }
        });

    }
}
