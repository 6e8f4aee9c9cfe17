// Stand-in for haibin CalendarView's RangeMonthView (the library is not served): the month grid of a CalendarView in range mode;
// a subclass draws each day's selection and text.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RangeMonthView extends BaseView {

    public RangeMonthView(Context context) {
        super(context);
    }

    /** Draws the mark of a day that has a scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the selection of a picked day; isSelectedPre/isSelectedNext tell whether the days before and after are picked too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    final void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected, boolean isSelectedPre, boolean isSelectedNext) {
        if (isSelected) {
            onDrawSelected(canvas, calendar, x, y, false, isSelectedPre, isSelectedNext);
        }
        onDrawText(canvas, calendar, x, y, false, isSelected);
    }
}
