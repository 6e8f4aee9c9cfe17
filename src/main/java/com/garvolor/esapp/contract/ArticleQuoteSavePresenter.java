package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Url, image and source are all Strings. Swapping them still compiles, so keep the declared order.
 */
public interface ArticleQuoteSavePresenter extends Presenter {
    // 保存文章引用
    void saveArticleQuote(String url, String img, String from);
}
