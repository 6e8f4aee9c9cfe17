package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Paged loading, rejecting with a reason, and passing an applicant; the list position travels along.
 */
public interface PromoRecruitPresenter extends Presenter {
    void loadPromoRecruits(int page);

    void removePromoRecruit(String keyword, int status);

    void auditPromoRecruit(String id, String reason, int status);
}
