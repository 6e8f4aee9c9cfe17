package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PosterCategory;
import com.alsabex.base.view.BaseView;

import java.util.List;

/**
 * Extends BaseView. Categories arrive as a plain List, not a BaseListBean.
 */
public interface PosterCategoryView extends BaseView {
    void showPosterCategories(List<PosterCategory> list);

    void showPosterMessage(String message);
}
