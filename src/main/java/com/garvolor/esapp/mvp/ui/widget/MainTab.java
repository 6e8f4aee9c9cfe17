package com.garvolor.esapp.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolor.esapp.R;

/**
 * The home screen's bottom bar: one radio button per tab (rb_tab_work, rb_tab_promo,
 * rb_tab_message, rb_tab_account) and a count of unread messages over the message tab.
 */
public class MainTab extends FrameLayout {

    private final RadioGroup group;

    private final TextView messageNum;

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_main_tab, this);
        group = findViewById(R.id.rg_main_tab);
        messageNum = findViewById(R.id.tv_main_tab_message_num);
    }

    public int getItemCount() {
        return group.getChildCount();
    }

    /**
     * The listener gets the id of the checked tab's radio button.
     */
    public void setBottomItemCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
        group.setOnCheckedChangeListener(listener);
    }

    /**
     * Checks the tab with this radio button id, as a tap on it would.
     */
    public void setItemPerformClick(int id) {
        View item = group.findViewById(id);
        if (item != null) {
            item.performClick();
        }
    }

    /**
     * 0 or less hides the count; more than 99 shows 99+.
     */
    public void setMessageNum(int num) {
        messageNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        messageNum.setText(num > 99 ? "99+" : String.valueOf(num));
    }
}
