/*
 * Searches short videos page by page and fetches share info for a single video, reporting both to
 * a ShortVideoPromoView. Each call goes through the shared ApiClient service with an anonymous
 * callback that reads the view when the response arrives and skips it when it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.api.GarvoLorApi;
import com.garvolor.esapp.contract.ShortVideoPresenterContract;
import com.garvolor.esapp.contract.ShortVideoPromoView;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

public final class ShortVideoPresenter2 extends BasePresenter<ShortVideoPromoView>
    implements ShortVideoPresenterContract {
  public ShortVideoPresenter2(ShortVideoPromoView view) {
    super(view);
    this.view = view;
  }

  private ShortVideoPromoView view;

  public ShortVideoPromoView getView() {
    return view;
  }

  @Override
  public void setView(ShortVideoPromoView view) {
    this.view = view;
  }

  @Override
  public void updateVideo(final ShortVideo shortVideo) {
    Intrinsics.checkNotNullParameter(shortVideo, "shortVideo");
    GarvoLorApi api = ApiClient.Companion.getInstance().getService();
    String short_live_id = shortVideo.getShort_live_id();
    // A null short_live_id is sent as an empty string instead of failing here; the server's answer
    // to that decides whether the success or the error path runs.
    api.getShortVideoShareInfo(short_live_id == null ? "" : short_live_id, new ApiCallback<BaseObjResult<ShareInfo>>() {
      @Override
      public void onSucceed(BaseObjResult<ShareInfo> result) {
        ShortVideoPromoView v = ShortVideoPresenter2.this.getView();
        if (v != null) {
          v.showShareVideo(shortVideo, result != null ? result.getData() : null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ShortVideoPromoView v = ShortVideoPresenter2.this.getView();
        if (v != null) {
          v.showVideoError(notice);
        }
      }
    });
  }

  @Override
  public void loadVideoList(int page, String searchStr, final int filter) {
    Intrinsics.checkNotNullParameter(searchStr, "searchStr");
    ApiClient.Companion.getInstance().getService().searchShortVideos(searchStr, page, 10, filter, new ApiCallback<BaseListResult<ShortVideo>>() {
      @Override
      public void onSucceed(BaseListResult<ShortVideo> result) {
        ShortVideoPromoView v = ShortVideoPresenter2.this.getView();
        if (v != null) {
          v.showVideoList(page == 1, result != null? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        ShortVideoPromoView v = ShortVideoPresenter2.this.getView();
        if (v != null) {
          v.showListError(page == 1, notice);
        }
      }
    });
  }
}
