/*
 * View callbacks for a poster's detail and updates, an int status, its QR code, and several String
 * messages and errors, one of them specific to sharing.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.model.bean.PosterQrCode;
import com.alsabex.base.view.BaseView;

public interface PosterDetailView extends BaseView {
    void showPosterDetail(Poster poster);

    void showPosterStatus(int status);

    void showPosterMessageText(String message);

    void showPosterTip(String message);

    void showPosterDetailError(String text);

    void showPosterUpdate(Poster poster);

    void showPosterQrCode(PosterQrCode qrCode);

    void showPosterShareError(String errText);
}
