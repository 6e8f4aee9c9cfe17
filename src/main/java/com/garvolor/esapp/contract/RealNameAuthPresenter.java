package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * submitRealNameAuth takes no arguments; name, card and video are passed only to loadRealNameAuth.
 */
public interface RealNameAuthPresenter extends Presenter {
    void loadRealNameAuth(String name, String idCard, String videoUrl, String backCardImage);

    void submitRealNameAuth();
}
