/*
 * Full-screen popup that lists categories as tappable chips in a flow layout and reports the
 * picked one through CategoryListener. The constructor builds one chip per list entry. Each chip
 * is wired to a CategoryClickListener that reads the listener field when tapped. The chip whose id
 * equals the current category's id is marked selected. Tapping the backdrop or the close icon
 * dismisses the popup, and showAsDropDown places it below an anchor.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.graphics.Color;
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

import com.azhon.appupdate.utils.ScreenUtil;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CategoryPopWindow<T extends CategoryIdentifiable> extends PopupWindow {

    private CategoryPopWindow.CategoryListener listener;

    public interface CategoryListener {
        void onCategorySelected(int position, CategoryIdentifiable category);
    }

    public final CategoryPopWindow.CategoryListener getListener() {
        return listener;
    }

    public final void setListener(CategoryPopWindow.CategoryListener listener) {
        this.listener = listener;
    }

    public CategoryPopWindow(Context context, T category, List<? extends T> categoryList) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_article_category, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.PopupAnimationAt);
        setOutsideTouchable(true);
        setFocusable(true);
        // A tap on the root view, which fills the screen around the chip area, dismisses the
        // popup.
        view.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // position counts up from 0 in list order, so the index passed to onCategorySelected
        // matches the chip's place in categoryList.
        int position = 0;
        for (final Object o : categoryList) {
            CategoryIdentifiable category_ = (CategoryIdentifiable) o;
            View item = layoutInflater.inflate(R.layout.layout_article_category_item, null);
            TextView tv_category = item.findViewById(R.id.tv_category);
            tv_category.setText(category_.getCategoryName());
            tv_category.setOnClickListener(new CategoryClickListener(category_, position, layoutInflater, this, categoryList, category, view));
            // areEqual compares the ids null-safely, so when both ids are null the chip is still
            // marked selected.
            tv_category.setSelected(Intrinsics.areEqual(category.getCategoryId(), category_.getCategoryId()));
            ((AutoFlowLayout) view.findViewById(R.id.fl_tag)).addView(item);
            position++;
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 the popup is placed by hand. Its height is the space from the anchor's
        // bottom edge plus yoff to the bottom of the display. For example, a 2340px display with
        // anchor top 200, anchor height 100 and yoff 0 gives height 2040, shown at y 300.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // The ScreenUtil height is used only when no WindowManager is found; otherwise
            // getRealSize replaces it with the full display height, including system bars.
            int height = ScreenUtil.getHeight(getContentView().getContext());
            Object service = getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager windowManager = service instanceof WindowManager ? (WindowManager) service : null;
            if (windowManager != null) {
                Point point = new Point();
                windowManager.getDefaultDisplay().getRealSize(point);
                height = point.y;
            }
            setHeight(height - location[1] - anchor.getHeight() - yoff);
            // With Gravity.END, xoff is measured from the right edge of the screen, not from the
            // anchor.
            showAtLocation(anchor, Gravity.TOP | Gravity.END, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
