package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.GoodsPromoPresenter2;
import com.garvolor.esapp.contract.GoodsPromoView2;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fetches share info for a set of goods and runs a paged goods search within a shop category.
 */
public final class GoodsSharePresenter extends BasePresenter<GoodsPromoView2>
    implements GoodsPromoPresenter2 {
  public GoodsSharePresenter(GoodsPromoView2 view) {
    super(view);
    this.view = view;
  }

  private GoodsPromoView2 view;

  public GoodsPromoView2 getView() {
    return view;
  }

  @Override
  public void setView(GoodsPromoView2 view) {
    this.view = view;
  }

  @Override
  public void shareGoods(final List<Goods> goods) {
    // Example: ids "a", "b" and null give "[a,b,]", and an empty list gives "[]". A limit of -1
    // means no truncation, so "..." never appears.
    Intrinsics.checkNotNullParameter(goods, "goods");
    // goods ids joined with "," and wrapped in brackets
    ApiClient.Companion.getInstance().getService().getShareInfoByCode("[" + CollectionsKt.joinToString(goods, ",", "", "", -1, "...", GoodsIdExtractor.INSTANCE) + "]", new ApiCallback<BaseObjResult<ShareInfo>>() {
      @Override
      public void onSucceed(BaseObjResult<ShareInfo> result) {
        GoodsPromoView2 v = GoodsSharePresenter.this.getView();
        if (v != null) {
          // The same goods list is handed back with the share info, which may be null.
          v.onShareGoodsSuccess(goods, result != null ? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        GoodsPromoView2 v = GoodsSharePresenter.this.getView();
        if (v != null) {
          v.onShareGoodsFail(notice);
        }
      }
    });
  }

  @Override
  public void searchGoodsByCategory(int page, String shop_category_id, String searchStr, final int filter) {
    Intrinsics.checkNotNullParameter(shop_category_id, "shop_category_id");
    Intrinsics.checkNotNullParameter(searchStr, "searchStr");
    // Page size is fixed at 10. The search string goes first and the category id last, unlike this
    // method's parameter order.
    ApiClient.Companion.getInstance().getService().listGoodsForShop(searchStr, page, 10, filter, shop_category_id, new ApiCallback<BaseListResult<Goods>>() {
      @Override
      public void onSucceed(BaseListResult<Goods> result) {
        GoodsPromoView2 v = GoodsSharePresenter.this.getView();
        if (v != null) {
          v.showSearchGoodsByCategory(page == 1, result != null? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        GoodsPromoView2 v = GoodsSharePresenter.this.getView();
        if (v != null) {
          v.onSearchGoodsByCategoryFail(page == 1, notice);
        }
      }
    });
  }
}
