/*
 * Creates, updates and loads a short video through the shared ApiClient service, and reports each
 * asynchronous reply to the ShortVideoView held in this class's own field. addShortVideo and
 * editShortVideo send the same fields, with edit adding the video id first. Both report success
 * through onShortVideoSaved and failure through showError. getShortVideoDetail passes the loaded
 * video, or null, to showVideoDetail and reports failure through showMessage. Each callback reads
 * the view when its reply arrives and skips the update if the view is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.ShortVideoInputPresenter;
import com.garvolor.esapp.contract.ShortVideoView;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.presenter.impl.BasePresenter;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

public final class ShortVideoEditPresenter extends BasePresenter<ShortVideoView> implements ShortVideoInputPresenter {
    /**
     * Read by every callback when its reply arrives; setting it to null through setView drops
     * later results.
     */
    private ShortVideoView view;

    public ShortVideoEditPresenter(ShortVideoView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void editShortVideo(String video_id, String name, String introduction, String img, String share_img, String live_url, int agent_ratio, int default_purchase_layers, int default_agent_layers, int default_rule_id, String goods_id) {
        // Arguments are passed through in the declared order, so the service method's parameter
        // order must match. On success the response body is ignored.
        ApiClient.Companion.getInstance().getService().updateShortVideo(video_id, name, introduction, img, share_img, live_url, agent_ratio, default_purchase_layers, default_agent_layers, default_rule_id, goods_id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ShortVideoView view2 = ShortVideoEditPresenter.this.getView();
                if (view2 != null) {
                    view2.onShortVideoSaved();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ShortVideoView view2 = ShortVideoEditPresenter.this.getView();
                if (view2 != null) {
                    // Only the notice is shown; code and msg are dropped.
                    view2.showError(notice);
                }
            }
        });
    }

    @Override
    public void getShortVideoDetail(String video_id) {
        ApiClient.Companion.getInstance().getService().getShortVideo(video_id, new ApiCallback<BaseObjResult<ShortVideo>>() {
            @Override
            public void onSucceed(BaseObjResult<ShortVideo> result) {
                ShortVideoView view2 = ShortVideoEditPresenter.this.getView();
                if (view2 != null) {
                    // A successful reply with a null result still calls showVideoDetail, passing
                    // null.
                    view2.showVideoDetail(result != null ? result.getData() : null);
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ShortVideoView view2 = ShortVideoEditPresenter.this.getView();
                if (view2 != null) {
                    // Detail failures use showMessage, while the two save methods use showError.
                    view2.showMessage(notice);
                }
            }
        });
    }

    /**
     * Returns this class's own field, which can differ from the view given to the base constructor
     * once setView has been called.
     */
    public ShortVideoView getView() {
        return this.view;
    }

    @Override
    public void setView(ShortVideoView shortVideoView) {
        this.view = shortVideoView;
    }

    @Override
    public void addShortVideo(String name, String introduction, String img, String share_img, String live_url, int agent_ratio, int default_purchase_layers, int default_agent_layers, int default_rule_id, String goods_id) {
        // Sends the same arguments as updateShortVideo except video_id. Success is reported the
        // same way, so the callback alone does not tell the view whether a create or an update
        // finished.
        ApiClient.Companion.getInstance().getService().createVideo(name, introduction, img, share_img, live_url, agent_ratio, default_purchase_layers, default_agent_layers, default_rule_id, goods_id, new ApiCallback<BaseObjResult<Object>>() {
            @Override
            public void onSucceed(BaseObjResult<Object> result) {
                ShortVideoView view2 = ShortVideoEditPresenter.this.getView();
                if (view2 != null) {
                    view2.onShortVideoSaved();
                }
            }

            @Override
            public void onFail(int code, String notice, String msg) {
                ShortVideoView view2 = ShortVideoEditPresenter.this.getView();
                if (view2 != null) {
                    view2.showError(notice);
                }
            }
        });
    }
}
