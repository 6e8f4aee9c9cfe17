/*
 * Shows a full-screen drop-down list of shop categories, where a level-1 category can expand to
 * show its children. Only one level-1 category is kept open at a time. The constructor wires the
 * row and expand-icon listeners and the empty view before loading categoryList, so the first
 * render already has them. Row taps go to the registered OnCategorySelectedListener, and the popup
 * does not dismiss itself on a row tap. Tapping the expand icon collapses any other open entry,
 * scrolls, and then expands the tapped one. showAsDropDown sizes and places the window itself on
 * API 24 and above.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.azhon.appupdate.utils.ScreenUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.mvp.ui.adapter.GoodsShopCategoryFilterAdapter;
import com.garvolor.esapp.mvp.ui.widget.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺分类筛选弹窗
 */

public final class CategoryFilterPopup extends PopupWindow {
    private OnCategorySelectedListener listener;
    /**
     * The adapter starts with an empty list and gets its data from replaceData only at the end of
     * the constructor.
     */
    private GoodsShopCategoryFilterAdapter categoryAdapter = new GoodsShopCategoryFilterAdapter(new ArrayList<>());

    public CategoryFilterPopup(Context context, List<GoodsShopCategory> categoryList) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_status_filter, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);
        // The content fills the screen over a transparent background, so a tap that lands on the
        // backdrop instead of a row closes the popup.
        view.setOnClickListener(v -> dismiss());

        ((MaxHeightRecyclerView) view.findViewById(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(context));
        ((MaxHeightRecyclerView) view.findViewById(R.id.rv_list)).setAdapter(categoryAdapter);
        // Only GoodsShopCategory items reach the listener, and nothing happens if no listener is
        // set. Selection does not close the popup.
        categoryAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Object item = adapter.getItem(position);
            GoodsShopCategory category = item instanceof GoodsShopCategory ? (GoodsShopCategory) item : null;
            if (category != null && getListener() != null) {
                getListener().onCategorySelected(category);
            }
        });
        // Expand or collapse only happens for a tap on iv_expand of a level-1 entry. A tap on an
        // open entry collapses it; a tap on a closed one goes through the single-open path below.
        categoryAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            Object item = categoryAdapter.getItem(position);
            GoodsShopCategory category = item instanceof GoodsShopCategory ? (GoodsShopCategory) item : null;
            if (category != null) {
                if (view12.getId() == R.id.iv_expand && category.getLevel() == 1) {
                    if (category.isExpanded()) {
                        categoryAdapter.collapse(position, true);
                    } else {
                        // This scans the whole list for an open level-1 entry and records its
                        // index and child count. If several are open, the last one found is used.
                        int expandedPosition = -1;
                        int sonSize = 0;
                        int index = 0;
                        for (Object multiItemEntity : categoryAdapter.getData()) {
                            if (((MultiItemEntity) multiItemEntity).getItemType() == 1 && multiItemEntity instanceof GoodsShopCategory) {
                                if (((GoodsShopCategory) multiItemEntity).isExpanded()) {
                                    sonSize = ((GoodsShopCategory) multiItemEntity).getSubItems().size();
                                    expandedPosition = index;
                                }
                            }
                            index++;
                        }
                        if (expandedPosition >= 0) {
                            categoryAdapter.collapse(expandedPosition, false);
                        }
                        // Collapsing an open entry above the tapped row removes its children,
                        // which moves the tapped row up. For example, open row 1 with 3 children
                        // and tapped row 6 means the target becomes row 3. When nothing is open,
                        // expandedPosition is -1 and sonSize is 0, so the position stays the same.
                        if (expandedPosition < position) {
                            position -= sonSize;
                        }
                        // Scrolling first puts the tapped entry at the top, so its new children
                        // appear below it in view.
                        scrollToPosition(position);
                        categoryAdapter.expand(position, true);
                    }
                }
            }
        });
        // The empty view is created only if the adapter has none yet. It shows 暂无店铺分类 while the
        // list is empty.
        if (categoryAdapter.getEmptyView() == null) {
            View emptyView = LayoutInflater.from(((MaxHeightRecyclerView) view.findViewById(R.id.rv_list)).getContext())
                    .inflate(R.layout.layout_list_empty, (MaxHeightRecyclerView) view.findViewById(R.id.rv_list), false);
            TextView tv_empty = (TextView) emptyView.findViewById(R.id.tv_empty);
            tv_empty.setText("暂无店铺分类");
            categoryAdapter.setEmptyView(emptyView);
        }

        categoryAdapter.replaceData(categoryList);
    }

    /**
     * An off-screen target uses smoothScrollToPosition. A visible target is scrolled by its
     * child's top offset so it lines up with the list top. For example, with the first visible
     * position at 4 and a target of 6, the code reads child index 2 and scrolls by that child's
     * top.
     */
    private void scrollToPosition(int position) {
        MaxHeightRecyclerView recyclerView = (MaxHeightRecyclerView) getContentView().findViewById(R.id.rv_list);
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem || position > lastItem) {
            recyclerView.smoothScrollToPosition(position);
        } else {
            int movePosition = position - firstItem;
            View child = recyclerView.getChildAt(movePosition);
            int top = child.getTop();
            recyclerView.smoothScrollBy(0, top);
        }
    }

    public OnCategorySelectedListener getListener() {
        return listener;
    }

    public void setListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the given category as selected in the adapter and redraws every row. The list contents
     * stay the same.
     */
    public void addCategory(GoodsShopCategory category) {
        categoryAdapter.setSelectedCategory(category);
        categoryAdapter.notifyDataSetChanged();
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(GoodsShopCategory category);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // On API 24 and above, the popup height is set by hand and the popup is placed with
        // showAtLocation instead of the default drop-down.
        if (Build.VERSION.SDK_INT >= 24) {
            // 7.0
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // ScreenUtil's height is the fallback. When a WindowManager is available, the
            // display's real size replaces it, which covers the whole physical screen.
            int screenHeight = ScreenUtil.getHeight(getContentView().getContext());
            {
                WindowManager windowManager = null;
                Object windowManagerObj = getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManagerObj instanceof WindowManager) {
                    windowManager = (WindowManager) windowManagerObj;
                }
                if (windowManager != null) {
                    Point point = new Point();
                    windowManager.getDefaultDisplay().getRealSize(point);
                    screenHeight = point.y;
                }
            }
            // 设置高度
            setHeight(screenHeight - location[1] - anchor.getHeight() - yOff);

            // 移动到指定位置
            showAtLocation(anchor, Gravity.TOP | Gravity.END, xOff, location[1] + anchor.getHeight() + yOff);
        } else {
            // 7.0以下正常显示
            super.showAsDropDown(anchor, xOff, yOff);
        }
    }
}
