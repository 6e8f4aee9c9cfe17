/*
 * Arranges children left to right and wraps a child to a new line when its right edge would pass
 * the right limit, unless singleLine is set. onMeasure and onLayout run the same walk: a cursor
 * moves right by each child's margins, measured width and itemSpacing, and a new line starts
 * lineSpacing below the lowest bottom reached so far. onMeasure reports the widest right edge and
 * lowest bottom plus padding, resolved against the parent's specs. onLayout places the children
 * and mirrors them horizontally under RTL. Both spacings are read from XML attributes at
 * construction.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.garvolor.esapp.R;

/**
 * 自动换行的FlowLayout
 */
public class AutoFlowLayout extends ViewGroup {
    /**
     * Vertical gap in pixels between the lowest bottom of one line and the top of the next, read
     * from styleable index 1.
     */
    private int lineSpacing;
    /**
     * Horizontal gap in pixels added after every child, read from styleable index 0.
     */
    private int itemSpacing;
    /**
     * When true, the wrap test is skipped and every child stays on the first line, even past the
     * right limit.
     */
    private boolean singleLine = false;

    public AutoFlowLayout(final Context context) {
        this(context, null);
    }

    public AutoFlowLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFlowLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * EXACTLY returns the spec size, AT_MOST caps the content size at it, and any other mode uses
     * the content size. Example: AT_MOST 300 with content 420 gives 300; with content 200 it gives
     * 200.
     */
    private static int resolveSize(final int size, final int mode, final int measuredSize) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(measuredSize, size);
            default:
                return measuredSize;
        }
    }

    private void init(final Context context, final AttributeSet attrs) {
        // Values are read by index, and a missing attribute or null attrs gives 0 for both
        // spacings.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AutoFlowLayout, 0, 0);
        lineSpacing = typedArray.getDimensionPixelSize(1, 0);
        itemSpacing = typedArray.getDimensionPixelSize(0, 0);
        // The TypedArray must be recycled once both values are read; it is not touched afterwards.
        typedArray.recycle();
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    protected int getItemSpacing() {
        return itemSpacing;
    }

    protected int getLineSpacing() {
        return lineSpacing;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // With no children there is nothing to place.
        if (getChildCount() == 0) {
            return;
        }
        // Under RTL the paddings are swapped so the walk runs in mirrored coordinates; each
        // child's rectangle is flipped only when it is placed.
        final boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        final int paddingLeft;
        if (isRtl) {
            paddingLeft = getPaddingRight();
        } else {
            paddingLeft = getPaddingLeft();
        }
        final int paddingRight;
        if (isRtl) {
            paddingRight = getPaddingLeft();
        } else {
            paddingRight = getPaddingRight();
        }
        final int paddingTop = getPaddingTop();
        // Right limit in local coordinates: the view's width minus the end padding. A child wraps
        // when its right edge, without its end margin, passes this limit.
        final int width = r - l - paddingRight;
        int childL = paddingLeft;
        int childT = paddingTop;
        // 已摆放子View的最大底部位置
        int maxBottom = paddingTop;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            // GONE children take no space and add no itemSpacing.
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childLeftMargin = 0;
            int childRightMargin = 0;
            final ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
            if (childLayoutParams instanceof MarginLayoutParams) {
                final MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childLayoutParams;
                // Start and end margins are used here, while onMeasure uses left and right
                // margins; these match in LTR.
                childLeftMargin = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
                childRightMargin = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
            }
            final int childR = childL + childLeftMargin + child.getMeasuredWidth();

            // Wrapping also happens at the start of a line, so a child wider than the line sits
            // alone on its own line. Example: lineSpacing 8 and the tallest child of the previous
            // line ending at 60 give childT 68.
            if (!singleLine && (childR > width)) {
                childT = maxBottom + lineSpacing;
                childL = paddingLeft;
            }
            int groupChildL = childL + childLeftMargin;
            int groupChildR = child.getMeasuredWidth() + groupChildL;

            // maxBottom holds the lowest bottom across all lines placed so far, so the next line
            // clears the tallest child.
            maxBottom = Math.max(maxBottom, child.getMeasuredHeight() + childT);

            // Mirror around the view's width. With width 300, a child at 20..120 moves to 180..280.
            if (isRtl) {
                groupChildL = r - l - groupChildR;
                groupChildR = r - l - childL - childLeftMargin;
            }
            // Children on a line share childT, so they are top-aligned.
            child.layout(groupChildL, childT, groupChildR, childT + child.getMeasuredHeight());

            // The cursor moves past the end margin and itemSpacing; the next child's start margin
            // is added when it is placed.
            childL += childLeftMargin + childRightMargin + child.getMeasuredWidth()
                    + itemSpacing; // 累加的时候加上item的 marginStart ,marginEnd
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under UNSPECIFIED the limit is unbounded, so no child wraps while measuring.
        final int maxLineWidth = (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) ?
                width : Integer.MAX_VALUE;
        int childL = getPaddingLeft();
        // 已测量子View的最大底部位置
        int maxBottom = getPaddingTop();
        // Wrap limit for measuring, matching onLayout's right limit as long as the final width
        // equals the spec size.
        final int maxLineRight = maxLineWidth - getPaddingRight();
        int childT = maxBottom;
        int measuredWidth = 0; // 真实的宽
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild subtracts this view's padding from the specs but not the child's
            // margins.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childLeftMargin = 0;
            int childRightMargin = 0;
            final ViewGroup.LayoutParams childLayoutParams = child.getLayoutParams();
            if (childLayoutParams instanceof MarginLayoutParams) {
                final MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childLayoutParams;
                childLeftMargin += marginLayoutParams.leftMargin;
                childRightMargin += marginLayoutParams.rightMargin;
            }
            final int childR = childL + childLeftMargin + child.getMeasuredWidth();
            if (childR > maxLineRight && !isSingleLine()) {
                childL = getPaddingLeft();
                childT = lineSpacing + maxBottom;
            }
            final int groupChildL = childL + childLeftMargin;
            final int groupChildR = groupChildL + child.getMeasuredWidth();

            maxBottom = Math.max(maxBottom, childT + child.getMeasuredHeight());

            // measuredWidth tracks the rightmost child edge on any line; it already includes the
            // left padding.
            if (groupChildR > measuredWidth) {
                measuredWidth = groupChildR;
            }

            childL += childLeftMargin + childRightMargin + child.getMeasuredWidth()
                    + itemSpacing; // 累加的时候加上item的 marginStart ,marginEnd

            // Only the child at the last index adds its right margin; if that child is GONE this
            // step is skipped.
            if (i == getChildCount() - 1) {
                measuredWidth += childRightMargin;
            }
        }

        // Example: paddings of 10, a widest edge of 250 and a last right margin of 4 give 264
        // before resolving.
        measuredWidth += getPaddingRight(); // 加上右边的padding
        final int measuredHeight = maxBottom + getPaddingBottom();

        final int width2 = resolveSize(width, widthMode, measuredWidth);
        final int height2 = resolveSize(height, heightMode, measuredHeight);
        setMeasuredDimension(width2, height2);
    }

    /**
     * Neither spacing setter requests a layout, so callers must do that for the change to show.
     */
    protected void setItemSpacing(final int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    protected void setLineSpacing(final int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * Changing this does not request a layout either.
     */
    public void setSingleLine(final boolean singleLine) {
        this.singleLine = singleLine;
    }
}
