package com.garvolor.esapp.mvp.ui.dialog;

import android.view.View;

import com.garvolor.esapp.R;
import com.haibin.calendarview.CalendarView;

final class PrevMonthClickListener implements View.OnClickListener {

  final CalendarView calendarView;

  final CalendarPickRangeDialog dialog;

  PrevMonthClickListener(CalendarView cv_calendar, CalendarPickRangeDialog dialog) {
    this.calendarView = cv_calendar;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
      // While the year layout is shown this steps a whole year back from curYear instead of a month,
      // so curYear Y passes Y − 1 to scrollToYear().
      if ((calendarView).isYearSelectLayoutVisible()) {
        ((CalendarView) dialog.findViewById(R.id.cv_calendar))
            .scrollToYear(
                CalendarPickRangeDialog.getCurYear(dialog) + -1,
                true);
      } else {
        ((CalendarView) dialog.findViewById(R.id.cv_calendar)).scrollToPre(true);
      }
  }
}
