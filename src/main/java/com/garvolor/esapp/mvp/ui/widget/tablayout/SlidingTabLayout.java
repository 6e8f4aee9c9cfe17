/*
 * Builds one tab per pager page and keeps the selected tab, its colours, the strip's scroll
 * position and an underline in step with the pager. setViewPager must come first: it registers
 * this view as page listener and builds the tabs. Two paths change currentTab: a tap calls
 * setCurrentTab, which moves the pager, and pager scrolling arrives through onPageScrolled and
 * onPageSelected. onDraw then slides the underline between the current title and the next by the
 * scroll fraction.
 */
package com.garvolor.esapp.mvp.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garvolor.esapp.R;

/**
 * A row of tab titles above a ViewPager, one per page (the titles come from the pager adapter's
 * getPageTitle). The selected title is drawn in the main colour with a line under it that follows
 * the pager while it scrolls. Tapping a title moves the pager to its page. A tab can carry a small
 * red dot (showDot/hideDot).
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabsContainer;

    private ViewPager viewPager;

    private OnTabSelectListener listener;

    /**
     * Index of the tab the underline starts from; during a drag it is the pager's left-hand page,
     * not yet the selected one.
     */
    private int currentTab;

    /**
     * Fraction from 0 to 1 of the way from currentTab towards the next tab while the pager
     * scrolls.
     */
    private float currentPositionOffset;

    /**
     * Padding left and right of each title, in px.
     */
    private float tabPadding;

    private boolean tabSpaceEqual;

    private final int selectedColor;

    private final int normalColor;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float indicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport lets the container stretch to this view's width, which equal sharing needs
        // when the titles together are narrower than the view.
        setFillViewport(true);
        // Needed for onDraw to run, since the underline is drawn there and view groups skip their
        // own drawing by default.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        selectedColor = ContextCompat.getColor(context, R.color.color_main);
        normalColor = ContextCompat.getColor(context, R.color.color_ff666666);
        indicatorPaint.setColor(selectedColor);
        indicatorHeight = dp2px(2);
        tabPadding = dp2px(15);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removing first keeps a repeated call from registering this listener twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        currentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the adapter; a null adapter leaves no tabs, and a null title shows
     * as empty text.
     */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setText(title);
        // Title first and dot second: setDotVisibility, updateTabStyles and onDraw reach them by
        // child index 0 and 1.
        tab.addView(titleView);
        View dot = new View(getContext());
        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(0xFFF32B0D);
        dot.setBackground(dotShape);
        dot.setVisibility(View.GONE);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams((int) dp2px(6), (int) dp2px(6));
        dotParams.gravity = Gravity.TOP;
        dotParams.topMargin = (int) dp2px(10);
        dotParams.setMarginStart((int) dp2px(2));
        tab.addView(dot, dotParams);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on another tab moves the pager before the listener hears of it; a tap on
                // the current tab only reports a reselect.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        tabsContainer.addView(tab);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabsContainer.getChildAt(i);
            tab.setPadding((int) tabPadding, 0, (int) tabPadding, 0);
            // Weight 1 with zero width shares the container's width equally; otherwise each tab is
            // as wide as its title plus padding.
            LinearLayout.LayoutParams params = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1F)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(params);
            ((TextView) tab.getChildAt(0)).setTextColor(i == currentTab ? selectedColor : normalColor);
        }
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        // A tap jumps straight to a whole tab, so a leftover scroll fraction must not shift the
        // underline.
        this.currentPositionOffset = 0F;
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
        updateTabStyles();
        scrollToCurrentTab();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void showDot(int position) {
        setDotVisibility(position, View.VISIBLE);
    }

    public void hideDot(int position) {
        setDotVisibility(position, View.GONE);
    }

    private void setDotVisibility(int position, int visibility) {
        // Positions outside the current tabs are ignored.
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(1).setVisibility(visibility);
        }
    }

    /**
     * Padding in dp left and right of each title.
     */
    public void setTabPadding(float tabPadding) {
        this.tabPadding = dp2px(tabPadding);
        updateTabStyles();
    }

    /**
     * True shares the width out equally between the tabs; false sizes each tab to its title.
     */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Taking the pager's left page and fraction here lets the strip and the underline move
        // with the finger.
        currentTab = position;
        currentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        // Centres the tab, shifted by the scroll fraction: with tab left 400, width 100, view
        // width 300 and offset 0.5 this scrolls to 400 + 50 - 100 = 350; scrollTo keeps the value
        // within the scrollable range, so end tabs rest at the edges.
        int offset = (int) (currentPositionOffset * tab.getWidth());
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        View title = ((LinearLayout) tab).getChildAt(0);
        // Title edges are relative to their tab, so the tab's left is added to place them along
        // the tab row.
        float left = tab.getLeft() + title.getLeft();
        float right = tab.getLeft() + title.getRight();
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (currentPositionOffset > 0F && next != null) {
            View nextTitle = ((LinearLayout) next).getChildAt(0);
            // Each edge moves linearly towards the next title's matching edge: at offset 0.25 it
            // covers a quarter of that distance.
            left += currentPositionOffset * (next.getLeft() + nextTitle.getLeft() - left);
            right += currentPositionOffset * (next.getLeft() + nextTitle.getRight() - right);
        }
        // A bar indicatorHeight tall along the bottom edge.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
