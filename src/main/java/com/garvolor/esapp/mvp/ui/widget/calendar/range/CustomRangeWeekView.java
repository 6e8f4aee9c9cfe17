package com.garvolor.esapp.mvp.ui.widget.calendar.range;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeWeekView;

public class CustomRangeWeekView extends RangeWeekView {

    private int selectionRadius;

    public CustomRangeWeekView(Context context) {
        super(context);
    }


    @Override
    protected void n() {
        // Integer math divides first: a smaller side of 100 gives 40, 99 gives 38.
        selectionRadius = Math.min(q, p) / 5 * 2;
        // Makes the circle v draws with h an outline rather than a filled disc.
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void v(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + (q / 2), p / 2, selectionRadius, h);
    }

    @Override
    protected boolean w(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected, boolean isNext) {


        // No y is passed, so the cell center is p / 2 from this view's top.
        int cx = x + (q / 2);
        int cy = p / 2;

        // The band is 2 * selectionRadius tall around cy. isSelected extends it to the left edge
        // and isNext to the right edge, so neighbouring bands join; a circle rounds off each open
        // end.
        if (isSelected) {
            if (isNext) {
                //绘制整格矩形
                canvas.drawRect(x, cy - selectionRadius,
                        x + q, cy + selectionRadius, i);
            } else {
                //绘制左半矩形和一个圆
                canvas.drawRect(x, cy - selectionRadius,
                        cx, cy + selectionRadius, i);

                canvas.drawCircle(cx, cy, selectionRadius, i);
            }
        } else {
            if (isNext) {
                //绘制右半矩形和一个圆
                canvas.drawRect(cx, cy - selectionRadius,
                        x + q, cy + selectionRadius, i);

                canvas.drawCircle(cx, cy, selectionRadius, i);
            } else {
                //只绘制一个圆
                canvas.drawCircle(cx, cy, selectionRadius, i);
            }
        }
        // Always returns false, whatever was drawn.
        return false;
    }

    @Override
    protected void x(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The baseline is r from this view's top, with no row offset as in the month view.
        float baselineY = r;
        int cx = x + (q / 2);

        //是否在可选范围内
        boolean isInRange = d(calendar);
        //是否可点击
        boolean isClick = !e(calendar);

        // Paint priority is isSelected, then calendar.o(), then j or b when the day is in range
        // and clickable, else c; hasScheme only picks j over b.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, k);
        } else if (hasScheme) {
            if (calendar.o()) {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, l);
            } else if (calendar.p() && isInRange && isClick) {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, j);
            } else {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, c);
            }


        } else {
            if (calendar.o()) {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, l);
            } else if (calendar.p() && isInRange && isClick) {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, b);

            } else {
                canvas.drawText(String.valueOf(calendar.d()), cx, baselineY, c);
            }
        }
    }
}
