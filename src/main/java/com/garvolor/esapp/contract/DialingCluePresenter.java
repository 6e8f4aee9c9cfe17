/*
 * Declares requests for dialing tabs, client dialing info, a filtered dialing page and call
 * status.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Extends Presenter rather than BaseView.
 */
public interface DialingCluePresenter extends Presenter {
    void getDialingTaskTabs(String id);

    void getClientDialingInfo();

    /**
     * All seven filters after page are strings, so misordered arguments still compile.
     */
    void listDialings(int page, String dateNum, String isCallOn, String fromType, String keyword, String callTag, String callCountOrderBy, String industryId);

    void setCallStatus(String companyTelId, int status);
}
