package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * keyword and industryId are adjacent Strings. Keep them in the declared order.
 */
public interface ClientFollowWaitListPresenter extends Presenter {
    void listClientFollowUps(int page,String keyword,String industryId);
    void deleteWaitInterview(String id);
}
