/*
 * Draws each day of a month grid for a range selection: a selected day is a circle, joined to
 * neighbouring selected days by a band 2 × selectionRadius tall, and days with a scheme get an
 * outlined circle. onPreviewHook sets the radius and outline style the draw methods use, and
 * onDrawText picks the day number's paint from selection, today, range, interception and scheme
 * state. All coordinates come from the cell's top-left x and y and the inherited mItemWidth and
 * mItemHeight.
 */
package com.garvolor.esapp.mvp.ui.widget.calendar.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthView;

public class CustomRangeMonthView extends RangeMonthView {


    /**
     * Shared by the scheme outline, the selection circles and the half-height of the bands; set in
     * onPreviewHook.
     */
    private int selectionRadius;

    public CustomRangeMonthView(Context context) {
        super(context);
    }


    @Override
    protected void onPreviewHook() {
        // Integer division runs before the multiply: a 100px-wide, 120px-tall cell gives 100 / 5 *
        // 2 = 40, and a 53px minimum gives 10 * 2 = 20, not 21.
        selectionRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // Makes the circle onDrawScheme draws with mSchemePaint an outline rather than a filled disc.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + (mItemWidth / 2), y + (mItemHeight / 2), selectionRadius, mSchemePaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected, boolean isNext) {

        // cx and cy are the cell centre; every shape below is centred on cy and spans 2 ×
        // selectionRadius vertically.
        int cx = x + (mItemWidth / 2);
        int cy = y + (mItemHeight / 2);

        if (isSelected) {
            // isSelected set means the left half joins the band to the cell before, and isNext set
            // means the right half joins it to the cell after; the circle rounds off whichever
            // side is open.
            if (isNext) {
                //绘制整格矩形
                canvas.drawRect(x, cy - selectionRadius,
                        x + mItemWidth, cy + selectionRadius, mSelectedPaint);
            } else {
                //绘制左半矩形和一个圆
                canvas.drawRect(x, cy - selectionRadius,
                        cx, cy + selectionRadius, mSelectedPaint);

                canvas.drawCircle(cx, cy, selectionRadius, mSelectedPaint);
            }
        } else {
            if (isNext) {
                //绘制右半矩形和一个圆
                canvas.drawRect(cx, cy - selectionRadius,
                        x + mItemWidth, cy + selectionRadius, mSelectedPaint);

                canvas.drawCircle(cx, cy, selectionRadius, mSelectedPaint);
            } else {
                //只绘制一个圆
                canvas.drawCircle(cx, cy, selectionRadius, mSelectedPaint);
            }
        }

        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {


        // mTextBaseLine is measured from the cell top, so adding y moves it onto this cell's row.
        float baselineY = y + mTextBaseLine;
        int cx = x + (mItemWidth / 2);

        //是否在可选范围内
        boolean isInRange = isInRange(calendar);
        //是否可点击
        boolean isClick = !onCalendarIntercept(calendar);

        // Paint priority is isSelected, then calendar.isCurrentDay(), then mSchemeTextPaint or
        // mCurMonthTextPaint when the day is in range and clickable, else mOtherMonthTextPaint;
        // hasScheme only picks mSchemeTextPaint over mCurMonthTextPaint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {

            if (calendar.isCurrentDay()) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurDayTextPaint);
            } else if (calendar.isCurrentMonth() && isInRange && isClick) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSchemeTextPaint);

            } else {
                // Reached by days of other months, days outside the range and days
                // onCalendarIntercept blocks, so all of them share one look.
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mOtherMonthTextPaint);
            }

        } else {


            if (calendar.isCurrentDay()) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurDayTextPaint);
            } else if (calendar.isCurrentMonth() && isInRange && isClick) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mCurMonthTextPaint);

            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mOtherMonthTextPaint);
            }
        }
    }
}
