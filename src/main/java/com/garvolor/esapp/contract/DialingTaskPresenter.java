/*
 * Presenter contract with one call that loads the task list by page.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface DialingTaskPresenter extends Presenter {
    void loadTaskList(int page);
}
