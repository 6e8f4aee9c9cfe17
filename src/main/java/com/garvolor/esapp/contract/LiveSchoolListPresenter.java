package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only an int id is passed. No label or object accompanies it.
 */
public interface LiveSchoolListPresenter extends Presenter {
    /**
     * 展示选择结果
     */
    void showSelection(int selectionId);
}
