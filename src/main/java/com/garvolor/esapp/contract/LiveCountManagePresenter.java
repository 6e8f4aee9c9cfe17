/*
 * Declares requests to set a user's live space count and page employees by it.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface LiveCountManagePresenter extends Presenter {
    void setLiveSpaceNum(String userId, int count);

    void listEmployeesByLiveNum(int page, String searchStr);
}
