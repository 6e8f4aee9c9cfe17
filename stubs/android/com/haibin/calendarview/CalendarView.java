// Stand-in for haibin CalendarView's CalendarView (the library is not served): a month calendar in range mode - a week bar over a
// month grid (the RangeMonthView class named by the layout attribute app:month_view, else a plain one), prev/next month, a year
// layout of twelve months to jump to, a range of days that may be picked, and the listeners for picks and month/year changes.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends FrameLayout {

    public interface OnCalendarRangeSelectListener {
        /** A day outside the range that may be picked was tapped. */
        void onCalendarSelectOutOfRange(Calendar calendar);

        /** The range would be shorter or longer than allowed; this calendar sets no such limits. */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        /** A day was picked: the start of a new range (isEnd false) or its end (isEnd true). */
        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /** month is 1 to 12. */
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnYearViewChangeListener {
        /** isClose is false when the year layout opens, true when it closes. */
        void onYearViewChange(boolean isClose);
    }

    private final BaseView monthView;
    private final YearView yearView;

    private int minKey = 19710101;
    private int maxKey = 20551231;
    private Calendar selectStart;
    private Calendar selectEnd;
    private int shownYear;
    private int shownMonth;
    private int yearViewYear;

    private OnCalendarRangeSelectListener rangeSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView text = new TextView(context);
            text.setText(name);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(0xFF333333);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            weekBar.addView(text, new LinearLayout.LayoutParams(0, dp(40), 1f));
        }
        content.addView(weekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        monthView = createMonthView(context, attrs);
        content.addView(monthView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        yearView = new YearView(context);
        yearView.setVisibility(GONE);
        yearView.setBackgroundColor(0xFFFFFFFF);
        addView(yearView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        shownYear = getCurYear();
        shownMonth = getCurMonth();
        showMonth();
    }

    /** The class named by app:month_view (a RangeMonthView with a (Context) constructor), or a plain month grid. */
    private BaseView createMonthView(Context context, AttributeSet attrs) {
        int attr = context.getResources().getIdentifier("month_view", "attr", context.getPackageName());
        String className = null;
        if (attrs != null && attr != 0) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
            className = array.getString(0);
            array.recycle();
        }
        if (className != null && !className.isEmpty()) {
            try {
                return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("app:month_view " + className + " is not a RangeMonthView", e);
            }
        }
        return new PlainMonthView(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- today ----

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    // ---- listeners ----

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewChangeListener = listener;
    }

    // ---- range and colours ----

    /** The days that may be picked, from the first date to the second (months 1 to 12); the month on show is kept inside. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxKey = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        int oldYear = shownYear;
        int oldMonth = shownMonth;
        changeMonth(shownYear, shownMonth);
        if (oldYear == shownYear && oldMonth == shownMonth) {
            showMonth();
        }
    }

    /** Text colours of today, of the days of the month on show and of other months' days; this calendar shows no lunar dates. */
    public void setTextColor(int curDayTextColor, int curMonthTextColor, int otherMonthTextColor,
                             int curMonthLunarTextColor, int otherMonthLunarTextColor) {
        monthView.setTextColors(curDayTextColor, curMonthTextColor, otherMonthTextColor);
    }

    boolean isInRange(Calendar calendar) {
        return calendar.key() >= minKey && calendar.key() <= maxKey;
    }

    boolean isSelected(Calendar calendar) {
        if (selectStart == null) {
            return false;
        }
        if (selectEnd == null) {
            return calendar.key() == selectStart.key();
        }
        return calendar.key() >= selectStart.key() && calendar.key() <= selectEnd.key();
    }

    /** A first tap starts a range; the next tap on the same day or later ends it, one before the start starts again there. */
    void onDayClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarSelectOutOfRange(calendar);
            }
            return;
        }
        boolean isEnd = selectStart != null && selectEnd == null && calendar.key() >= selectStart.key();
        if (isEnd) {
            selectEnd = calendar;
        } else {
            selectStart = calendar;
            selectEnd = null;
        }
        monthView.invalidate();
        if (rangeSelectListener != null) {
            rangeSelectListener.onCalendarRangeSelect(calendar, isEnd);
        }
    }

    // ---- months ----

    /** Shows the month of this day. */
    public void scrollToCalendar(int year, int month, int day) {
        changeMonth(year, month);
    }

    public void scrollToNext(boolean smoothScroll) {
        changeMonth(shownYear, shownMonth + 1);
    }

    public void scrollToPre(boolean smoothScroll) {
        changeMonth(shownYear, shownMonth - 1);
    }

    /** With the year layout open, shows that year's months; else shows the same month of that year. */
    public void scrollToYear(int year, boolean smoothScroll) {
        if (isYearSelectLayoutVisible()) {
            int clamped = Math.max(minKey / 10000, Math.min(maxKey / 10000, year));
            if (clamped != yearViewYear) {
                yearViewYear = clamped;
                yearView.invalidate();
                if (yearChangeListener != null) {
                    yearChangeListener.onYearChange(clamped);
                }
            }
        } else {
            changeMonth(year, shownMonth);
        }
    }

    private void moveTo(int year, int month) {
        int index = year * 12 + month - 1;
        int min = (minKey / 10000) * 12 + (minKey / 100) % 100 - 1;
        int max = (maxKey / 10000) * 12 + (maxKey / 100) % 100 - 1;
        index = Math.max(min, Math.min(max, index));
        shownYear = index / 12;
        shownMonth = index % 12 + 1;
    }

    private void changeMonth(int year, int month) {
        int oldYear = shownYear;
        int oldMonth = shownMonth;
        moveTo(year + Math.floorDiv(month - 1, 12), Math.floorMod(month - 1, 12) + 1);
        if (oldYear == shownYear && oldMonth == shownMonth) {
            return;
        }
        showMonth();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (oldYear != shownYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
    }

    /** Six weeks from the Sunday on or before the 1st of the month on show. */
    private void showMonth() {
        Calendar first = new Calendar(shownYear, shownMonth, 1, true);
        Calendar start = first.plusDays(-first.getWeek(), shownYear, shownMonth);
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            days.add(start.plusDays(i, shownYear, shownMonth));
        }
        monthView.setup(this, days);
    }

    // ---- year layout ----

    public boolean isYearSelectLayoutVisible() {
        return yearView.getVisibility() == VISIBLE;
    }

    /** Opens the layout of the twelve months of this year; a tap on a month shows it and closes the layout. */
    public void showYearSelectLayout(int year) {
        yearViewYear = Math.max(minKey / 10000, Math.min(maxKey / 10000, year));
        yearView.setVisibility(VISIBLE);
        yearView.invalidate();
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(false);
        }
    }

    private void closeYearSelectLayout(int month) {
        yearView.setVisibility(GONE);
        changeMonth(yearViewYear, month);
        if (yearViewChangeListener != null) {
            yearViewChangeListener.onYearViewChange(true);
        }
    }

    /** The twelve months of yearViewYear, three a row; months with no day in the range are grey and do nothing. */
    private final class YearView extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX;
        private float downY;

        YearView(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        }

        private boolean monthInRange(int month) {
            int first = yearViewYear * 10000 + month * 100 + 1;
            int last = yearViewYear * 10000 + month * 100 + 31;
            return last >= minKey && first <= maxKey;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 3f;
            float cellHeight = getHeight() / 4f;
            for (int month = 1; month <= 12; month++) {
                float cx = ((month - 1) % 3 + 0.5f) * cellWidth;
                float cy = ((month - 1) / 3 + 0.5f) * cellHeight;
                textPaint.setColor(monthInRange(month) ? (yearViewYear == shownYear && month == shownMonth ? 0xFF046CEA : 0xFF333333) : 0xFFCFCFCF);
                canvas.drawText(month + "月", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(event.getX() - downX) < getWidth() / 6f && Math.abs(event.getY() - downY) < getHeight() / 8f) {
                int column = Math.min(2, (int) (event.getX() / (getWidth() / 3f)));
                int row = Math.min(3, (int) (event.getY() / (getHeight() / 4f)));
                int month = row * 3 + column + 1;
                if (monthInRange(month)) {
                    closeYearSelectLayout(month);
                }
            }
            return true;
        }
    }

    /** The month grid used when the layout names no app:month_view: a picked day gets a round mark, a picked range a band. */
    private static final class PlainMonthView extends RangeMonthView {

        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 5f * 2, mSchemePaint);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                         boolean isSelectedPre, boolean isSelectedNext) {
            float radius = Math.min(mItemWidth, mItemHeight) / 5f * 2;
            float cx = x + mItemWidth / 2f;
            float cy = y + mItemHeight / 2f;
            canvas.drawRect(isSelectedPre ? x : cx, cy - radius, isSelectedNext ? x + mItemWidth : cx, cy + radius, mSelectedPaint);
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            Paint paint;
            if (isSelected) {
                paint = mSelectTextPaint;
            } else if (calendar.isCurrentDay()) {
                paint = mCurDayTextPaint;
            } else if (calendar.isCurrentMonth() && isInRange(calendar)) {
                paint = mCurMonthTextPaint;
            } else {
                paint = mOtherMonthTextPaint;
            }
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
        }
    }
}
