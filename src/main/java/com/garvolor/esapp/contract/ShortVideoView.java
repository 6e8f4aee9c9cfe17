/*
 * View methods for a short video screen: a ShortVideo detail, a saved notice, and message and
 * error text.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.alsabex.base.view.BaseView;

public interface ShortVideoView extends BaseView {
    public void showVideoDetail(ShortVideo shortVideo);

    public void onShortVideoSaved();

    public void showMessage(String msg);

    public void showError(String msg);
}
