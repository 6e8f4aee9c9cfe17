package com.garvolor.esapp.mvp.ui.dialog;

import android.view.View;

import com.haibin.calendarview.CalendarView;

final class YearMonthClickListener implements View.OnClickListener {

  final CalendarView calendarView;

  final CalendarPickRangeDialog dialog;

  YearMonthClickListener(CalendarView cv_calendar, CalendarPickRangeDialog dialog) {
    this.calendarView = cv_calendar;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View it) {
    // Does nothing while the year layout is shown; otherwise it opens it at the dialog's current
    // year.
    if (!calendarView.isYearSelectLayoutVisible()) {
      calendarView.showYearSelectLayout(CalendarPickRangeDialog.getCurYear(dialog));
    }
  }
}
