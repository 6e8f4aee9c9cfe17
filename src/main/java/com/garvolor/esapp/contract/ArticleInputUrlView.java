package com.garvolor.esapp.contract;

import com.garvolor.esapp.mvp.model.bean.ArticleInputUrl;
import com.alsabex.base.view.View2;

/**
 * The URL result arrives as one ArticleInputUrl object; failure only as a message.
 */
public interface ArticleInputUrlView extends View2 {
    void showArticleUrl(ArticleInputUrl urlInfo);
    void showUrlError(String msg);
}
