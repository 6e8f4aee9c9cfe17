package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView. onLiveGoodsSaved takes no arguments, while showSubmitFailure takes the message.
 */
public interface SubmitView2 extends BaseView {
    void showSubmitFailure(String message);

    void onLiveGoodsSaved();
}
