// Stand-in for Android-PickerView's TimePickerView (the library is not served): wheels for the year, month, day, hours, minutes and
// seconds chosen with setType; submit reports the picked time, kept inside the range given with setRangDate.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final WheelView[] wheels = new WheelView[6];
    private final int startYear;
    /** The range as it was when the picker was built (the builder's calendars may change later). */
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(PickerOptions options) {
        super(options);
        startDate = options.startDate != null ? (Calendar) options.startDate.clone() : null;
        endDate = options.endDate != null ? (Calendar) options.endDate.clone() : null;
        startYear = startDate != null ? startDate.get(Calendar.YEAR) : 1900;
        int endYear = endDate != null ? endDate.get(Calendar.YEAR) : 2100;
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setTextSize(options.textSizeContent);
            wheels[i].setTextColorCenter(options.textColorCenter);
            if (options.type == null || (i < options.type.length && options.type[i])) {
                wheelsLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        wheels[0].setItems(numbers(startYear, Math.max(startYear, endYear), LABELS[0]));
        // In this stub the month wheel always offers all twelve months, even in the first and last
        // year of the range. Android-PickerView limits the month and day wheels of those years to
        // the range.
        wheels[1].setItems(numbers(1, 12, LABELS[1]));
        wheels[3].setItems(numbers(0, 23, LABELS[3]));
        wheels[4].setItems(numbers(0, 59, LABELS[4]));
        wheels[5].setItems(numbers(0, 59, LABELS[5]));
        WheelView.OnItemSelectedListener monthChanged = new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                fillDays();
            }
        };
        wheels[0].setOnItemSelectedListener(monthChanged);
        wheels[1].setOnItemSelectedListener(monthChanged);
        setDate(Calendar.getInstance());
    }

    private static List<String> numbers(int from, int to, String label) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add((i < 10 ? "0" + i : String.valueOf(i)) + label);
        }
        return list;
    }

    /** The day wheel holds the days of the picked month; the picked day stays where that month has it. */
    private void fillDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2].getCurrentItem();
        wheels[2].setItems(numbers(1, days, LABELS[2]));
        wheels[2].setCurrentItem(Math.min(day, days - 1));
    }

    /** Puts the wheels at this time. */
    public void setDate(Calendar date) {
        wheels[0].setCurrentItem(date.get(Calendar.YEAR) - startYear);
        wheels[1].setCurrentItem(date.get(Calendar.MONTH));
        fillDays();
        wheels[2].setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        for (int i = 3; i < wheels.length; i++) {
            wheels[i].setCurrentItem(date.get(FIELDS[i]));
        }
    }

    @Override
    protected void onSubmit(View v) {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1,
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        // A pick outside the range is only moved to the nearer edge here, at submit.
        // Android-PickerView keeps such a pick from being made, because it limits the month and
        // day wheels in the range's first and last year.
        if (startDate != null && picked.before(startDate)) {
            picked.setTimeInMillis(startDate.getTimeInMillis());
        } else if (endDate != null && picked.after(endDate)) {
            picked.setTimeInMillis(endDate.getTimeInMillis());
        }
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), v);
        }
    }
}
