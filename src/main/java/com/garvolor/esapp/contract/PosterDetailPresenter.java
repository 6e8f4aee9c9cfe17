package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Poster detail: its QR code, creation, sharing, collect status and the detail itself; ids are
 * passed as Strings.
 */
public interface PosterDetailPresenter extends Presenter {

    /**
     * 加载海报二维码
     */
    void loadPosterQrCode(String isManager, String posterId, String managerPosterId, String qrcodeType, String goodsId, String couponId);

    /**
     * The int is the share permission. The image and title are adjacent Strings.
     */
    void createPoster(String img,String title,int posterType);

    void sharePoster(String posterId, String managerPosterId, String isManager);

    /**
     * Three adjacent Strings come before the new status. Swapping them still compiles, so keep the
     * declared order.
     */
    void collectPoster(String isManager,String posterId,String managerPosterId,int status);

    void loadPosterDetail(String isManager, String posterId, String managerPosterId);
}
