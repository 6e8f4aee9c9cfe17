/*
 * View callbacks: one receives an ArticleInputUrl result, the other a String error message.
 */
package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ArticleInputUrl;
import com.alsabex.base.view.BaseView;

public interface ArticleInputUrlView extends BaseView {
    void showArticleUrl(ArticleInputUrl urlInfo);
    void showUrlError(String msg);
}
