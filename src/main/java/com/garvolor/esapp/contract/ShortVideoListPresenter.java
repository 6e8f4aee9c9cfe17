package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * deleteVideo and changeStatus identify their target by a String parameter named tab.
 */
public interface ShortVideoListPresenter extends Presenter {
    void loadList(String keyword, int type);

    void deleteVideo(String tab);

    void changeStatus(int status, String tab);
}
