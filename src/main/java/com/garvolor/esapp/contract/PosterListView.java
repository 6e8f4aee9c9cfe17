/*
 * View callbacks for paged posters or a message, both led by the same boolean flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Poster;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface PosterListView extends BaseView {
    void showPosters(boolean refresh, BaseListBean<Poster> posters);

    void showPosterMessage(boolean refresh, String msg);
}
