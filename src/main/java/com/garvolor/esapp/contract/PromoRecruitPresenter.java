package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Paged loading and status-filtered loading are separate calls; the filtered one takes no page.
 */
public interface PromoRecruitPresenter extends Presenter {
    void loadRecruit(int page);

    void loadRecruitByStatus(String keyword, int status);

    void submitApply(String id, String reason, int status);
}
