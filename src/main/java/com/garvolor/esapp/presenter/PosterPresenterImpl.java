/*
 * Drives a poster detail screen through the API service: loading a poster and its QR code, and
 * creating, sharing and collecting posters. Every method issues one request. Except for
 * sharePoster, each reports back through the view fetched with getView when the response arrives,
 * and skips the update when that view is null. Arguments are passed to the service as given, and
 * nothing here validates or converts them. Failure messages differ per operation: some forward
 * notice, others msg.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.PosterDetailPresenter;
import com.garvolor.esapp.contract.PosterDetailView;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.model.bean.PosterQrCode;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class PosterPresenterImpl extends BasePresenter<PosterDetailView> implements PosterDetailPresenter {
    public PosterPresenterImpl(PosterDetailView posterDetailView) {
        super(posterDetailView);
        this.view = posterDetailView;
    }

    public final PosterDetailView getView() {
        return this.view;
    }

    @Override
    public void setView(PosterDetailView posterDetailView) {
        this.view = posterDetailView;
    }

    @Override
    public void loadPosterQrCode(String ismanager, String poster_id, String manager_poster_id, String qrcode_type, String goods_id, String coupon_id) {
        // The six string arguments pass straight through. On success the view gets the QR data, or
        // null when the result is null.
        ApiClient.Companion.getInstance().getService().getPosterQrCode(ismanager, poster_id, manager_poster_id, qrcode_type, goods_id, coupon_id,
                new ApiCallback<BaseObjResult<PosterQrCode>>() {
                    @Override
                    public void onSucceed(BaseObjResult<PosterQrCode> baseObjResult) {
                        PosterDetailView view = getView();
                        if (view != null) {
                            PosterQrCode qrCode;
                            if (baseObjResult != null) {
                                qrCode = baseObjResult.getData();
                            } else {
                                qrCode = null;
                            }
                            view.showPosterQrCode(qrCode);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String notice, String msg) {
                        PosterDetailView view = getView();
                        if (view != null) {
                            view.showPosterDetailError(notice);
                        }
                    }
                });
    }
    @Override
    public void createPoster(String img, String title, int poster_type) {
        // poster_type is the only non-string argument. The created poster goes to
        // showPosterDetail, which is separate from the showPosterUpdate used by loadPosterDetail.
        ApiClient.Companion.getInstance().getService().createPoster(img, title, poster_type, new ApiCallback<BaseObjResult<Poster>>() {
            @Override
            public void onSucceed(BaseObjResult<Poster> baseObjResult) {
                PosterDetailView view = getView();
                if (view != null) {
                    Poster poster;
                    if (baseObjResult != null) {
                        poster = baseObjResult.getData();
                    } else {
                        poster = null;
                    }

                    view.showPosterDetail(poster);
                }
            }
            @Override
            public void onFail(int errCode, String notice, String msg) {
                PosterDetailView view = getView();
                if (view != null) {
                    // Create failures forward msg, not notice, unlike the QR code and detail
                    // requests.
                    view.showPosterMessageText(msg);
                }

            }
        });
    }
    /**
     * A new PosterSilentCallback is built on every call, and none of the three arguments is
     * checked.
     */
    @Override
    public void sharePoster(String poster_id, String manager_poster_id, String ismanager) {
        // Records the share; its outcome is ignored, so the view hears nothing on success or failure.
        ApiClient.Companion.getInstance().getService().sharePoster(poster_id, manager_poster_id, ismanager, new PosterSilentCallback());
    }
    @Override
    public void collectPoster(String ismanager, String poster_id, String manager_poster_id, final int status) {
        // status is captured as final so the success callback can echo it.
        ApiClient.Companion.getInstance().getService().collectPoster(ismanager, poster_id, manager_poster_id, status, new ApiCallback<BaseObjResult<Object>>() {
                    @Override
                    public void onSucceed(BaseObjResult<Object> baseObjResult) {
                        PosterDetailView view = getView();
                        if (view != null) {
                            // The view receives the status that was requested, not one read from
                            // the response, which is ignored; for example, collectPoster(..., 1)
                            // reports 1 on success.
                            view.showPosterStatus(status);
                        }
                    }
                    @Override
                    public void onFail(int errCode, String notice, String msg) {
                        PosterDetailView view = getView();
                        if (view != null) {
                            // Collect failures use showPosterShareError with msg.
                            view.showPosterShareError(msg);
                        }
                    }
                });
    }
    @Override
    public void loadPosterDetail(String ismanager, String poster_id, String manager_poster_id) {
        // Uses the same ismanager, poster_id and manager_poster_id trio as the QR code, share and
        // collect requests, though sharePoster takes them in a different order.
        ApiClient.Companion.getInstance().getService().getPosterDetail(ismanager, poster_id, manager_poster_id, new ApiCallback<BaseObjResult<Poster>>() {
                    @Override
                    public void onSucceed(BaseObjResult<Poster> baseObjResult) {
                        PosterDetailView view = getView();
                        if (view != null) {
                            Poster poster;
                            if (baseObjResult != null) {
                                poster = baseObjResult.getData();
                            } else {
                                poster = null;
                            }

                            // A null result gives showPosterUpdate(null) instead of skipping the
                            // call.
                            view.showPosterUpdate(poster);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String notice, String msg) {
                        PosterDetailView view = getView();
                        if (view != null) {
                            // Detail failures forward notice.
                            view.showPosterTip(notice);
                        }

                    }
                });
    }
    /**
     * Shared by all callbacks and replaced by setView; pending callbacks use its value at response
     * time.
     */
    private PosterDetailView view;
}
