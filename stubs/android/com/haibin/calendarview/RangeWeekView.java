// Stand-in for haibin CalendarView's RangeWeekView (the library is not served): one week row of a CalendarView in range mode; a
// subclass draws each day's selection and text. (The CalendarView stand-in shows whole months, so it does not use a week row.)
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RangeWeekView extends BaseView {

    public RangeWeekView(Context context) {
        super(context);
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    final void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected, boolean isSelectedPre, boolean isSelectedNext) {
        if (isSelected) {
            onDrawSelected(canvas, calendar, x, false, isSelectedPre, isSelectedNext);
        }
        onDrawText(canvas, calendar, x, false, isSelected);
    }
}
