/*
 * Lists a shop's goods page by page and fetches share info for a chosen set of goods, passing the
 * results to a GoodsPromoListView. loadGoodsList uses a fixed page size of 10 and tells the view
 * whether the answer is for page 1. updateGoods builds one id string from all the goods and gives
 * the view both the list it was called with and the share data. Callbacks look up the view when
 * the answer arrives and do nothing if it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.GoodsPromoListPresenter;
import com.garvolor.esapp.contract.GoodsPromoListView;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GoodsSharePresenter extends BasePresenter<GoodsPromoListView>
    implements GoodsPromoListPresenter {
  public GoodsSharePresenter(GoodsPromoListView view) {
    super(view);
    this.view = view;
  }

  private GoodsPromoListView view;

  public GoodsPromoListView getView() {
    return view;
  }

  @Override
  public void setView(GoodsPromoListView view) {
    this.view = view;
  }

  @Override
  public void updateGoods(final List<Goods> goods) {
    Intrinsics.checkNotNullParameter(goods, "goods");
    // goods ids joined with "," and wrapped in brackets
    ApiClient.Companion.getInstance().getService().getGoodsShareInfo("[" + CollectionsKt.joinToString(goods, ",", "", "", -1, "...", GoodsIdExtractor.INSTANCE) + "]", new ApiCallback<BaseObjResult<ShareInfo>>() {
      @Override
      public void onSucceed(BaseObjResult<ShareInfo> result) {
        GoodsPromoListView v = GoodsSharePresenter.this.getView();
        if (v != null) {
          // The same list object given to updateGoods comes back with the share info, so the view
          // can pair them without matching ids.
          v.showGoodsShare(goods, result != null ? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        GoodsPromoListView v = GoodsSharePresenter.this.getView();
        if (v != null) {
          v.showSaveError(notice);
        }
      }
    });
  }

  @Override
  public void loadGoodsList(int page, String shop_category_id, String searchStr, final int filter) {
    Intrinsics.checkNotNullParameter(shop_category_id, "shop_category_id");
    Intrinsics.checkNotNullParameter(searchStr, "searchStr");
    // The request takes the search text first and the filter before the category, an order that
    // differs from this method's own parameters.
    ApiClient.Companion.getInstance().getService().listGoodsForShop(searchStr, page, 10, filter, shop_category_id, new ApiCallback<BaseListResult<Goods>>() {
      @Override
      public void onSucceed(BaseListResult<Goods> result) {
        GoodsPromoListView v = GoodsSharePresenter.this.getView();
        if (v != null) {
          v.showGoodsList(page == 1, result != null? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        GoodsPromoListView v = GoodsSharePresenter.this.getView();
        if (v != null) {
          v.showGoodsError(page == 1, notice);
        }
      }
    });
  }
}
