/*
 * View callbacks for a paged list of posters to manage or an error text, both led by a boolean
 * flag.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.Poster;
import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;

public interface PosterManageView extends BaseView {
    void showPosterManage(boolean refresh, BaseListBean<Poster> posters);

    void showPosterManageError(boolean refresh, String errText);
}
