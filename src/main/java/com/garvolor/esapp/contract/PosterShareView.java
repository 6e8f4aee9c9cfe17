/*
 * View callbacks for paged shared posters or a message, each taking the same leading boolean flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Poster;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface PosterShareView extends BaseView {
    void showPosterShares(boolean refresh, BaseListBean<Poster> posters);

    void showPosterShareMessage(boolean refresh, String msg);
}
