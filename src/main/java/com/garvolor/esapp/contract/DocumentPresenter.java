package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Document list of one category, sorted and searched, one page at a time.
 */
public interface DocumentPresenter extends Presenter {
    void getDocumentList(String categoryId, int sort, String keyword, int page);
}
