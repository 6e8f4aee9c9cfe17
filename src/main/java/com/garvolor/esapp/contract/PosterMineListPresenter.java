package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Only the int page is passed.
 */
public interface PosterMineListPresenter extends Presenter {
    // 获取海报转发列表
    void listPosterForward(int page);
}
