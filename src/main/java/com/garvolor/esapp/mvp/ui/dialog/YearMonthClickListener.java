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
    // Does nothing when calendarView.j() is true; otherwise it hands the dialog's current year to
    // u().
    if (!calendarView.j()) {
      calendarView.u(CalendarPickRangeDialog.getCurYear(dialog));
    }
  }
}
