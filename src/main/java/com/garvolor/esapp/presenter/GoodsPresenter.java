/*
 * Backs a goods management screen: it loads shop categories, searches goods page by page, and sets
 * a goods item's top setting or status, reporting each result to the GoodsManageView. Every
 * operation first asks EasyApplication whether the current user is an agent and then picks either
 * an agent endpoint or a plain one. Both branches use identical callbacks, so the view gets the
 * same success and fail methods either way. Only the agent endpoints receive agentGoodsId.
 * Callbacks read the view through getView when the response arrives and skip it when it is null.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.GoodsManagePresenter;
import com.garvolor.esapp.contract.GoodsManageView;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GoodsPresenter extends BasePresenter<GoodsManageView>
    implements GoodsManagePresenter {
  public GoodsPresenter(GoodsManageView view) {
    super(view);
    this.view = view;
  }

  /**
   * Set by the constructor and setView and read in each callback, so changing it before a response
   * arrives changes which view is told.
   */
  private GoodsManageView view;

  public GoodsManageView getView() {
    return view;
  }

  @Override
  public void setView(GoodsManageView view) {
    this.view = view;
  }

  @Override
  public void addAgentGoods(String goodsId, String agentGoodsId, int type) {
    // Null ids throw before any request; agentGoodsId is checked even on the non-agent path, where
    // it is not sent.
    Intrinsics.checkNotNullParameter(goodsId, "goods_id");
    Intrinsics.checkNotNullParameter(agentGoodsId, "agent_goods_id");
    // The agent flag is read on every call and not cached, so a change of role applies from the
    // next request on.
    if (EasyApplication.Companion.getInstance().isAgent()) {
      ApiClient.Companion.getInstance().getService().setAgentGoodsTop(goodsId, agentGoodsId, type, new ApiCallback<BaseObjResult<Object>>() {
        @Override
        public void onSucceed(BaseObjResult<Object> result) {
          GoodsManageView v = GoodsPresenter.this.getView();
          if(v != null) {
            // goodsId and type are the enclosing call's parameters, captured by the anonymous
            // class, so the view learns which item and which setting succeeded.
            v.onAddAgentGoodsSuccess(goodsId, type);
          }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
          Intrinsics.checkNotNullParameter(notice, "notice");
          Intrinsics.checkNotNullParameter(msg, "msg");
          GoodsManageView v = GoodsPresenter.this.getView();
          if(v != null) {
            v.onAddAgentGoodsFail(notice);
          }
        }
      });
    } else {
      ApiClient.Companion.getInstance().getService().setGoodsTop(goodsId, type, new ApiCallback<BaseObjResult<Object>>() {
        @Override
        public void onSucceed(BaseObjResult<Object> result) {
          GoodsManageView v = GoodsPresenter.this.getView();
          if(v != null) {
            v.onAddAgentGoodsSuccess(goodsId, type);
          }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
          Intrinsics.checkNotNullParameter(notice, "notice");
          Intrinsics.checkNotNullParameter(msg, "msg");
          GoodsManageView v = GoodsPresenter.this.getView();
          if(v != null) {
            v.onAddAgentGoodsFail(notice);
          }
        }
      });
    }
  }

  @Override
  public void loadGoodsShopCategories() {
    // Agents get listGoodsShopCategories, everyone else gets listShopCategories; both return a
    // BaseListResult and share the same handling.
    if (EasyApplication.Companion.getInstance().isAgent()) {
      ApiClient.Companion.getInstance().getService().listGoodsShopCategories(new ApiCallback<BaseListResult<GoodsShopCategory>>() {
        @Override
        public void onSucceed(BaseListResult<GoodsShopCategory> result) {
          GoodsManageView v = GoodsPresenter.this.getView();
          if (v != null) {
            BaseListBean<GoodsShopCategory> data;
            List<GoodsShopCategory> list;
            // Unwraps result, then data, then list; a null at either level gives
            // showCategories(null) rather than an empty list, so the view must handle null.
            if (result != null && (data = result.getData()) != null) {
              list = data.getList();
            } else {
              list = null;
            }
            v.showCategories(list);
          }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
          Intrinsics.checkNotNullParameter(notice, "notice");
          Intrinsics.checkNotNullParameter(msg, "msg");
          GoodsManageView v = GoodsPresenter.this.getView();
          if (v != null) {
            v.onGoodsShopCategoriesFail(notice);
          }
        }
      });
    } else {
      ApiClient.Companion.getInstance().getService().listShopCategories(new ApiCallback<BaseListResult<GoodsShopCategory>>() {
        @Override
        public void onSucceed(BaseListResult<GoodsShopCategory> result) {
          GoodsManageView v = GoodsPresenter.this.getView();
          if (v != null) {
            BaseListBean<GoodsShopCategory> data;
            List<GoodsShopCategory> list;
            if (result != null && (data = result.getData()) != null) {
              list = data.getList();
            } else {
              list = null;
            }
            v.showCategories(list);
          }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
          Intrinsics.checkNotNullParameter(notice, "notice");
          Intrinsics.checkNotNullParameter(msg, "msg");
          GoodsManageView v = GoodsPresenter.this.getView();
          if (v != null) {
            v.onGoodsShopCategoriesFail(notice);
          }
        }
      });
    }
  }

  @Override
  public void searchGoods(int page, final int filter, String shop_category_id, String searchStr) {
    Intrinsics.checkNotNullParameter(shop_category_id, "shop_category_id");
    Intrinsics.checkNotNullParameter(searchStr, "searchStr");
    if (EasyApplication.Companion.getInstance().isAgent()) {
      // Agents search with getCompanyGoods, others with searchGoods; both take the arguments in
      // the order search text, page, page size, filter, category id.
      ApiClient.Companion.getInstance().getService().getCompanyGoods(searchStr, page, 10, filter, shop_category_id, new ApiCallback<BaseListResult<Goods>>() {
        @Override
        public void onSucceed(BaseListResult<Goods> result) {
          GoodsManageView v = GoodsPresenter.this.getView();
          if (v != null) {
            // The first-page flag is true only for page 1: page 1 gives showGoodsList(true, data),
            // page 3 gives showGoodsList(false, data). The whole list bean is passed, not just its
            // items.
            v.showGoodsList(page == 1, result != null? result.getData(): null);
          }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
          Intrinsics.checkNotNullParameter(notice, "notice");
          Intrinsics.checkNotNullParameter(msg, "msg");
          GoodsManageView v = GoodsPresenter.this.getView();
          if (v != null) {
            // The same page == 1 flag goes with the failure, so the view can tell a failed first
            // load from a failed later page.
            v.onSearchGoodsFail(page == 1, notice);
          }
        }
      });
    } else {
      ApiClient.Companion.getInstance().getService().searchGoods(searchStr, page, 10, filter, shop_category_id, new ApiCallback<BaseListResult<Goods>>() {
        @Override
        public void onSucceed(BaseListResult<Goods> result) {
          GoodsManageView v = GoodsPresenter.this.getView();
          if (v != null) {
            v.showGoodsList(page == 1, result != null? result.getData(): null);
          }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
          Intrinsics.checkNotNullParameter(notice, "notice");
          Intrinsics.checkNotNullParameter(msg, "msg");
          GoodsManageView v = GoodsPresenter.this.getView();
          if (v != null) {
            v.onSearchGoodsFail(page == 1, notice);
          }
        }
      });
    }
  }

  @Override
  public void removeAgentGoods(String goodsId, String agentGoodsId, int type) {
    Intrinsics.checkNotNullParameter(goodsId, "goods_id");
    Intrinsics.checkNotNullParameter(agentGoodsId, "agent_goods_id");
    if (EasyApplication.Companion.getInstance().isAgent()) {
      ApiClient.Companion.getInstance().getService().setAgentGoodsStatus(goodsId, agentGoodsId, type, new ApiCallback<BaseObjResult<Object>>() {
        @Override
        public void onSucceed(BaseObjResult<Object> result) {
          GoodsManageView v = GoodsPresenter.this.getView();
          if(v != null) {
            v.onRemoveAgentGoodsSuccess(goodsId, type);
          }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
          Intrinsics.checkNotNullParameter(notice, "notice");
          Intrinsics.checkNotNullParameter(msg, "msg");
          GoodsManageView v = GoodsPresenter.this.getView();
          if(v != null) {
            v.onRemoveAgentGoodsFail(notice);
          }
        }
      });
    } else {
      ApiClient.Companion.getInstance().getService().setGoodsStatus(goodsId, type, new ApiCallback<BaseObjResult<Object>>() {
        @Override
        public void onSucceed(BaseObjResult<Object> result) {
          GoodsManageView v = GoodsPresenter.this.getView();
          if(v != null) {
            v.onRemoveAgentGoodsSuccess(goodsId, type);
          }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
          Intrinsics.checkNotNullParameter(notice, "notice");
          Intrinsics.checkNotNullParameter(msg, "msg");
          GoodsManageView v = GoodsPresenter.this.getView();
          if(v != null) {
            v.onRemoveAgentGoodsFail(notice);
          }
        }
      });
    }
  }
}
