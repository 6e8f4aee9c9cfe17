package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * loadRealNameAuth takes no arguments; name, card and video are passed only to submitRealNameAuth.
 */
public interface RealNameAuthPresenter extends Presenter {
    void submitRealNameAuth(String name, String idCard, String videoUrl, String backCardImage);

    void loadRealNameAuth();
}
