// Stand-in for haibin CalendarView's Calendar (the library is not served): one day of the calendar.
package com.haibin.calendarview;

import java.io.Serializable;

public final class Calendar implements Serializable {

    private final int year;
    /** 1 to 12. */
    private final int month;
    private final int day;
    /** Day of the week, 0 (Sunday) to 6 (Saturday). */
    private final int week;
    private final boolean currentMonth;
    private final boolean currentDay;

    Calendar(int year, int month, int day, boolean currentMonth) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        this.year = c.get(java.util.Calendar.YEAR);
        this.month = c.get(java.util.Calendar.MONTH) + 1;
        this.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        this.week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        this.currentMonth = currentMonth;
        java.util.Calendar today = java.util.Calendar.getInstance();
        this.currentDay = this.year == today.get(java.util.Calendar.YEAR) && this.month == today.get(java.util.Calendar.MONTH) + 1
                && this.day == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    /** Whether this day belongs to the month on show. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** Whether this day is today. */
    public boolean isCurrentDay() {
        return currentDay;
    }

    /** The start of this day (local time), in epoch milliseconds. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** yyyyMMdd as a number, to compare days. */
    int key() {
        return year * 10000 + month * 100 + day;
    }

    /** The day this many days later (or earlier), counted in the same month on show. */
    Calendar plusDays(int days, int shownYear, int shownMonth) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day + days);
        int y = c.get(java.util.Calendar.YEAR);
        int m = c.get(java.util.Calendar.MONTH) + 1;
        return new Calendar(y, m, c.get(java.util.Calendar.DAY_OF_MONTH), y == shownYear && m == shownMonth);
    }
}
