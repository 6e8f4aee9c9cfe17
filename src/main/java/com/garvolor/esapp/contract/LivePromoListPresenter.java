package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Reminder text and reminder time are separate callbacks with unrelated parameters.
 */
public interface LivePromoListPresenter extends Presenter {
    // 显示提醒信息
    void showReminder(String message);

    /**
     * enable is an int, not a boolean. The contract fixes no allowed values for it.
     */
    void showReminderTime(int techId, String date, int enable);
}
