package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.PosterCategory;
import com.alsabex.base.view.View2;

import java.util.List;

/**
 * Extends View2. Categories arrive as a plain List, not a BaseListBean.
 */
public interface PosterCategoryView extends View2 {
    void showPosterCategories(List<PosterCategory> list);

    void showPosterMessage(String message);
}
