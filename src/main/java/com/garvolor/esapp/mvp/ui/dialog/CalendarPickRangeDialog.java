/*
 * Full-screen dialog for picking a date range on a CalendarView, keeping a year-month title and
 * two start and end date labels in step with the calendar. The dialog registers itself as the
 * calendar's year-view, year, month and range listener. The three header click listeners read
 * curYear through getCurYear to step by month or by year. Range taps store startDate and endDate
 * as epoch millis at a day's start and end, which callers read through the getters, typically from
 * the listener given to setButtonListeners.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.utils.AppUtils;
import com.haibin.calendarview.CalendarView;

import java.util.Date;

public final class CalendarPickRangeDialog extends BaseDialog
    implements CalendarView.OnCalendarRangeSelectListener, CalendarView.OnMonthChangeListener,
        CalendarView.OnYearChangeListener, CalendarView.OnYearViewChangeListener, CalendarView.OnCalendarSelectListener {

  /**
   * Year the title shows. The month, year and select callbacks update it, and the prev and next
   * listeners step from it while the year layout is open.
   */
  private int curYear;
  /**
   * Epoch millis at the start of the first chosen day; stays 0 until a range start is tapped.
   */
  private long startDate;
  /**
   * Epoch millis at the end of the last chosen day. A start tap also sets it to that day's end, so
   * a one-day range is readable before any end is tapped.
   */
  private long endDate;
  /**
   * Indexed by calendar.getWeek(): index 0 gives 周日 and 6 gives 周六, so the value must lie in 0..6
   * or the lookup throws.
   */
  private final String[] weekNames =
      new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

  @SuppressLint("SetTextI18n")
  public CalendarPickRangeDialog(Context context) {
    super(context, R.style.CommonDialog);

    setContentView(R.layout.dialog_calendar_pick_range);

    Window window = getWindow();
    if (window != null) {
      // The dialog fills the window both ways.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    CalendarView cvCalendar = findViewById(R.id.cv_calendar);
    // 初始化当前年月
    curYear = cvCalendar.getCurYear();
    TextView tvYearMonth = findViewById(R.id.tv_year_month);
    // The month number is concatenated as is, with no zero padding.
    tvYearMonth.setText(cvCalendar.getCurYear() + "年" + cvCalendar.getCurMonth() + "月");

    // 时间选择器控件点击事件
    findViewById(R.id.tv_year_month).setOnClickListener(new YearMonthClickListener(cvCalendar, this));
    // Each header listener holds both the calendar and this dialog, so it can read curYear at
    // click time rather than at construction.
    findViewById(R.id.ib_last_month).setOnClickListener(new PrevMonthClickListener(cvCalendar, this));
    findViewById(R.id.ib_next_month).setOnClickListener(new NextMonthClickListener(cvCalendar, this));
    cvCalendar.setOnYearViewChangeListener(this);
    cvCalendar.setOnYearChangeListener(this);
    cvCalendar.setOnMonthChangeListener(this);
    cvCalendar.setOnCalendarRangeSelectListener(this);
  }

  // 供点击监听读取当前年份
  public static final int getCurYear(CalendarPickRangeDialog dialog) {
    return dialog.curYear;
  }

  // 未关闭时标题只显示年份
  @Override
  @SuppressLint("SetTextI18n")
  public void onYearViewChange(boolean isClose) {
    // When the year view closes, the title is not reset here.
    if (!isClose) {
      TextView tvYearMonth = findViewById(R.id.tv_year_month);
      tvYearMonth.setText(curYear + "年");
    }
  }

  // 根据日期更新年月标题
  @Override
  @SuppressLint("SetTextI18n")
  public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    if (calendar != null) {
      curYear = calendar.getYear();
      TextView tvYearMonth = findViewById(R.id.tv_year_month);
      tvYearMonth.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
    }
  }

  // 月份变化时
  @Override
  @SuppressLint("SetTextI18n")
  public void onMonthChange(int year, int month) {
    // curYear must follow the visible month, or prev and next in the year layout would step from a
    // stale year.
    curYear = year;
    TextView tvYearMonth = findViewById(R.id.tv_year_month);
    tvYearMonth.setText(year + "年" + month + "月");
  }

  @Override
  public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {}

  // 年份变化时
  @Override
  @SuppressLint("SetTextI18n")
  public void onYearChange(int year) {
    curYear = year;
    TextView tvYearMonth = findViewById(R.id.tv_year_month);
    tvYearMonth.setText(year + "年");
  }

  @Override
  public void onCalendarSelectOutOfRange(com.haibin.calendarview.Calendar calendar) {}

  // 日历选择事件(选择范围时)
  @Override
  public void onCalendarRangeSelect(com.haibin.calendarview.Calendar calendar, boolean isEnd) {
    if (calendar != null) {
      // The first tap of a range (isEnd false) resets both ends to that day, so both labels and
      // both millis match until the second tap.
      if (!isEnd) {
        Date date = new Date(calendar.getTimeInMillis());
        // Both bounds come from AppUtils day helpers applied to the tapped date's millis.
        startDate = AppUtils.Companion.getStartOfDay(date).getTime();
        endDate = AppUtils.Companion.getEndOfDay(date).getTime();
        SpanTextView tvTimeStart = findViewById(R.id.tv_time_start);
        // The year text sits between two % characters, and month, day and weekday follow on a new
        // line.
        tvTimeStart.setSpanText(
            "%"
                + calendar.getYear()
                + "年%\n"
                + calendar.getMonth()
                + "月"
                + calendar.getDay()
                + "日"
                + weekNames[calendar.getWeek()]);
        SpanTextView tvTimeEnd = findViewById(R.id.tv_time_end);
        tvTimeEnd.setSpanText(
            "%"
                + calendar.getYear()
                + "年%\n"
                + calendar.getMonth()
                + "月"
                + calendar.getDay()
                + "日"
                + weekNames[calendar.getWeek()]);
      } else {
        // The second tap only moves endDate; startDate keeps the value from the first tap.
        Date date = new Date(calendar.getTimeInMillis());
        endDate = AppUtils.Companion.getEndOfDay(date).getTime();
        SpanTextView tvTimeEnd = findViewById(R.id.tv_time_end);
        tvTimeEnd.setSpanText(
            "%"
                + calendar.getYear()
                + "年%\n"
                + calendar.getMonth()
                + "月"
                + calendar.getDay()
                + "日"
                + weekNames[calendar.getWeek()]);
      }
    }
  }

  @Override
  public void onSelectOutOfRange(com.haibin.calendarview.Calendar calendar, boolean isEnd) {}

  public final long getEndDate() {
    return this.endDate;
  }

  public final long getStartDate() {
    return this.startDate;
  }

  /**
   * Only the first colour varies; the other four are fixed greys passed to
   * CalendarView.setTextColor. Unlike the other setters, this one does not return the dialog.
   */
  public final void setRangeColor(int color) {
    CalendarView cvCalendar = findViewById(R.id.cv_calendar);
    cvCalendar.setTextColor(
        color, Color.parseColor("#4f4f4f"), Color.parseColor("#e1e1e1"), Color.parseColor("#CFCFCF"), Color.parseColor("#e1e1e1"));
  }

  /**
   * Both buttons share one listener, so it must branch on the clicked view's id.
   */
  public final CalendarPickRangeDialog setButtonListeners(View.OnClickListener listener) {
    findViewById(R.id.tv_right).setOnClickListener(listener);
    findViewById(R.id.tv_left).setOnClickListener(listener);
    return this;
  }

  // 选择时间
  public final void selectRange(
      int startYear,
      int startMonth,
      int startDay,
      int endYear,
      int endMonth,
      int endDay) {
    CalendarView cvCalendar = findViewById(R.id.cv_calendar);

    // Restricts the calendar to the given span, then scrolls so the month of the end date is
    // shown.
    cvCalendar.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
    cvCalendar.scrollToCalendar(endYear, endMonth, endDay);
  }
}
