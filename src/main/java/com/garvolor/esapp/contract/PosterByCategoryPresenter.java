package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * page and pageTotal are ints. The contract does not require page to stay within pageTotal.
 */
public interface PosterByCategoryPresenter extends Presenter {
    /**
     * 展示搜索结果
     */
    void showSearchResult(String state, String errText, int page, int pageTotal);
}
