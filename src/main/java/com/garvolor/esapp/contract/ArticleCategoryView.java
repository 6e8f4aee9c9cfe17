/*
 * View callbacks that receive either the loaded article category list or an error message string.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ArticleCategory;
import com.alsabex.base.view.BaseView;

import java.util.List;

public interface ArticleCategoryView extends BaseView {
    void showArticleCategories(List<ArticleCategory> categories);
    void showArticleCategoryError(String errorMsg);
}
