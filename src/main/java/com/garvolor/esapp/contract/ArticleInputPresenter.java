/*
 * Presenter contract with one call that takes an article URL string to parse.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface ArticleInputPresenter extends Presenter {
    void parseArticleUrl(String url);
}
