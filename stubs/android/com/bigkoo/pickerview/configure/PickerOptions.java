// Stand-in for Android-PickerView's PickerOptions (the library is not served): what the builders collect for the picker they build.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    /** Where the picker is shown; null means the activity's window. */
    public ViewGroup decorView;
    public String textContentTitle = "";
    public int textColorTitle = 0xFF000000;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
    /** In sp. */
    public int textSizeContent = 18;

    public OnOptionsSelectListener optionsSelectListener;

    public OnTimeSelectListener timeSelectListener;
    /** Which of year, month, day, hours, minutes, seconds have a wheel. */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar startDate;
    public Calendar endDate;
}
