/*
 * Shows an ordered list of goods that the user can reorder with up and down buttons or by
 * dragging, and can remove after confirming, then hands the final order back to the caller.
 * Arguments come from saved state or the launching intent and are checked by parseArguments.
 * paramType picks between showing the single goods item (1) and goodsList (2). The right
 * action-bar button either returns the result at once or, when a user id is present, first submits
 * a comma-joined id string through the presenter, whose success callback onLiveGoodsSaved then
 * returns the same result. Removed items are also posted on the default EventBus as GoodsHolder
 * events.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.garvolor.esapp.R;
import com.garvolor.esapp.event.GoodsHolder;
import com.garvolor.esapp.contract.GoodsLinkListPresenter;
import com.garvolor.esapp.contract.SubmitView2;
import com.garvolor.esapp.presenter.LiveGoodsPresenter;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.ui.adapter.GoodsLinkListAdapter;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已关联商品/已推荐商品，有顺序关系
 */
public final class GoodsLinkListActivity extends BaseActivity<GoodsLinkListPresenter> implements SubmitView2 {

    /**
     * Maps a view id to its view. It starts null and is created and filled on demand by
     * _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    private String userId;
    private Goods goods;
    /**
     * Replaced by parseArguments, which turns a missing saved list into an empty one, so after
     * parsing it is not null.
     */
    private List<Goods> goodsList = new ArrayList<>();
    /**
     * Its data list holds the rows actually shown, in display order. The reorder and remove
     * actions change this list, and submitResult and type 2 saving read it.
     */
    private GoodsLinkListAdapter adapter = new GoodsLinkListAdapter(new ArrayList());
    /**
     * Mode switch read across the class: 1 shows only the goods item, 2 shows goodsList. Any other
     * value shows goodsList with no title and builds an empty id string.
     */
    private int paramType = 1;

    private static final String PARAM_TYPE = "param_type";
    private static final String PARAM_ITEM = "param_item";
    private static final String PARAM_LIST = "param_list";
    private static final String USER_ID = "user_id";

    // Without a user id the sorted result is returned directly, otherwise it is submitted first
    private final DebouncedClickListener rightClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            // Only clicks on the right text button act. The user id decides whether the presenter
            // is involved at all.
            if (view != null && view.getId() == R.id.tx_right) {
                if (userId == null || StringsKt.isBlank(userId)) {
                    submitResult();
                } else {
                    // The loading dialog is built once with its message and reused on later
                    // submissions. showSubmitFailure and onLiveGoodsSaved dismiss it.
                    if (getLoadingDialog() == null) {
                        LoadingDialog dialog = new LoadingDialog(GoodsLinkListActivity.this);
                        dialog.setMessage("提交中");
                        setLoadingDialog(dialog);
                    }
                    BaseDialog dialog = getLoadingDialog();
                    dialog.show();
                    GoodsLinkListPresenter presenter = getPresenter();
                    if (presenter != null) {
                        String submitUserId = userId;
                        if (submitUserId == null) {
                            submitUserId = "";
                        }
                        // A missing goods item or id is sent as an empty string, not null.
                        String goodsId = "";
                        if (goods != null) {
                            String id = goods.getGoods_id();
                            if (id != null) {
                                goodsId = id;
                            }
                        }
                        // The result is returned only after the presenter reports success through
                        // onLiveGoodsSaved.
                        presenter.updateLiveGoods(submitUserId, goodsId, buildGoodsIds());
                    }
                }
            }
        }
    };


    /**
     * Accepts a bundle only if it has PARAM_TYPE. Otherwise it shows a toast and finishes, leaving
     * the fields at their defaults.
     */
    private final void parseArguments(Bundle savedInstance) {
        if (savedInstance != null && savedInstance.containsKey(PARAM_TYPE)) {
            this.paramType = savedInstance.getInt(PARAM_TYPE, 1);
            this.userId = savedInstance.getString(USER_ID);
            this.goods = savedInstance.getParcelable(PARAM_ITEM);
            this.goodsList = savedInstance.getParcelableArrayList(PARAM_LIST);
            if (this.goodsList == null) {
                this.goodsList = new ArrayList();
            }
        } else {
            ToastUtils.showShort("参数异常");
            finish();
        }

    }

    /**
     * Joins goods ids with commas. Type 1 reads goodsList, type 2 reads the adapter rows in their
     * current display order.
     */
    private final String buildGoodsIds() {
        StringBuilder sb = new StringBuilder();
        int index;
        switch (this.paramType) {
            case 1:
                index = 0;
                for (Object element : this.goodsList) {
                    Goods item = (Goods) element;
                    sb.append(item.getGoods_id());
                    // A comma is added only between entries. For ids a, b and c, indexes 0 and 1
                    // get one, giving "a,b,c". An empty list gives "".
                    if (index < goodsList.size() - 1) {
                        sb.append(",");
                    }
                    index += 1;
                }
                break;
            case 2:
                index = 0;
                for (Object element : this.adapter.getData()) {
                    Goods item = (Goods) element;
                    sb.append(item.getGoods_id());
                    if (index < adapter.getData().size() - 1) {
                        sb.append(",");
                    }
                    index += 1;
                }
            // Type 2 falls into the empty default. Any other type leaves the builder empty and
            // returns "".
            default:
        }
        return sb.toString();
    }


    @Override
    protected void initData() {
        // All rows come from the arguments at once, so paging is off.
        adapter.setEnableLoadMore(false);
        // The empty view is inflated only on the first call, so a retry through the state layout
        // keeps the existing one.
        if (adapter.getEmptyView() == null) {
            RecyclerView rvList = (RecyclerView) _$_findCachedViewById(R.id.rv_list);
            // rv_list is passed as parent only for layout params. attachToRoot is false because
            // the adapter places the view itself.
            View emptyView = LayoutInflater.from(rvList.getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) _$_findCachedViewById(R.id.rv_list), false);
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无商品信息");
            adapter.setEmptyView(emptyView);
        }
        List list = goodsList;
        switch (this.paramType) {
            case 1:
                // Type 1 shows at most one row, or none when goods is null. It then falls into the
                // empty default.
                list = this.goods != null ? CollectionsKt.listOf(this.goods) : new ArrayList();
            default:
        }

        adapter.replaceData(list);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);

    }


    @Override
    protected void initView() {
        // Only types 1 and 2 set a title.
        switch (paramType) {
            case 1:
                ((CommonActionBar) _$_findCachedViewById(R.id.cab_actionbar)).setTitle("已推荐商品");
                break;
            case 2:
                ((CommonActionBar) _$_findCachedViewById(R.id.cab_actionbar)).setTitle("已关联商品");
        }


        ((CommonActionBar) _$_findCachedViewById(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        ((CommonActionBar) _$_findCachedViewById(R.id.cab_actionbar)).setTxtRightBtn(rightClickListener);
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Retry rebuilds the rows from the current fields, dropping any unsubmitted
                // reordering in type 2 only if goodsList differs from the adapter data.
                initData();
            }
        });
        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int pos) {
                switch (view.getId()) {
                    // Removal asks first. Only the "确定" left button removes, and "取消" just closes
                    // the dialog.
                    case R.id.iv_goods_check:
                        CommonAlertDialog dialog = new CommonAlertDialog(GoodsLinkListActivity.this);
                        CommonAlertDialog.setMessageWithDefaults(dialog, "确定移除此商品吗？", 0.0F, null, 0.0F, 0, 30, null);
                        dialog.setLeftButton(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                dialog.dismiss();
                                switch (paramType) {
                                    case 1:
                                        // Type 1 posts the single goods item and clears the field,
                                        // so a later submitResult returns a null item.
                                        EventBus.getDefault().post(new GoodsHolder(goods));
                                        goods = null;
                                        break;
                                    case 2:
                                        EventBus.getDefault().post(new GoodsHolder(adapter.getItem(pos)));
                                }

                                // Removes from the adapter's own list by the position captured at
                                // click time, then redraws all rows.
                                adapter.getData().remove(pos);
                                adapter.notifyDataSetChanged();
                            }
                        }, "确定");
                        dialog.setRightButton(new DebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                dialog.dismiss();
                            }
                        }, "取消");
                        dialog.show();
                        break;
                    case R.id.iv_goods_down:
                        // The last row cannot move down. Otherwise it swaps with the row below.
                        if (pos < adapter.getData().size() - 1) {
                            Collections.swap(adapter.getData(), pos, pos + 1);
                            adapter.notifyItemMoved(pos, pos + 1);
                            // Rebinds both swapped rows. For pos 2 that is rows 2 and 3.
                            adapter.notifyItemRangeChanged(pos, 2);
                        }
                        break;
                    case R.id.iv_goods_up:
                        // The first row cannot move up. Moving row 2 up swaps rows 2 and 1, and
                        // the range change starts at 1 and covers rows 1 and 2.
                        if (pos > 0) {
                            Collections.swap(adapter.getData(), pos, pos - 1);
                            adapter.notifyItemMoved(pos, pos - 1);
                            adapter.notifyItemRangeChanged(pos - 1, 2);
                            // When a row reaches the top, the list scrolls to position 0 so the
                            // new first row is visible.
                            if (pos == 1) {
                                ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).scrollToPosition(0);
                            }
                        }
                }

            }
        });
        ((RecyclerView) _$_findCachedViewById(R.id.rv_list)).setAdapter(adapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView((RecyclerView) _$_findCachedViewById(R.id.rv_list));
        // The down button also acts as the drag handle, and true enables dragging on long press.
        adapter.enableDragItem(itemTouchHelper, R.id.iv_goods_down, true);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Rebinds every row after a drag, since many positions may have shifted.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void initParams(Bundle savedInstance) {
        // With no saved state, the launch extras are used, so both paths pass through the same
        // checks in parseArguments.
        if (savedInstance == null) {
            Intent intent = getIntent();
            savedInstance = intent.getExtras();
        }

        parseArguments(savedInstance);
    }

    @Override
    protected void initContentView(Bundle savedInstance) {
        setContentView(R.layout.activity_goods_link_list);
    }

    /**
     * Looks each view up once per id and then serves it from the map.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // A view that is not found is stored as null and searched for again on the next call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public final LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    public final void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected GoodsLinkListPresenter createPresenter() {
        return new LiveGoodsPresenter(this);
    }

    /**
     * Only closes the dialog and shows the message. The activity stays open so the user can press
     * the button again.
     */
    @Override
    public void showSubmitFailure(String msg) {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        ToastUtils.showShort(msg);
    }

    /**
     * Called after the presenter reports success. It returns the same data as the path that has no
     * user id.
     */
    @Override
    public void onLiveGoodsSaved() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        ToastUtils.showShort("提交成功");
        submitResult();
    }

    private LoadingDialog loadingDialog;

    /**
     * Returns the type, the goods item, and the rows in display order with RESULT_OK, then closes.
     */
    public final void submitResult() {
        Intent data = new Intent();
        data.putExtra(PARAM_TYPE, this.paramType);
        data.putExtra(PARAM_ITEM, goods);
        // Copies the adapter rows, so the result holds a snapshot of their order at this moment.
        ArrayList resultList = new ArrayList(adapter.getData());
        data.putParcelableArrayListExtra(PARAM_LIST, (ArrayList) resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that parseArguments reads, so a restored activity passes its
        // PARAM_TYPE check.
        outState.putInt(PARAM_TYPE, this.paramType);
        outState.putString(USER_ID, this.userId);
        outState.putParcelable(PARAM_ITEM, this.goods);
        // Type 2 saves the adapter rows in their displayed order. For other types, a list that is
        // not an ArrayList is saved as null, and parseArguments later replaces it with an empty list.
        outState.putParcelableArrayList(PARAM_LIST, this.paramType == 2 ? new ArrayList(adapter.getData()) : (this.goodsList instanceof ArrayList ? (ArrayList) this.goodsList : null));
    }
}
