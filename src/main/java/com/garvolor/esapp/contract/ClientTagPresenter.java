package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * updateTag takes both the current and the new tag name for one client.
 */
public interface ClientTagPresenter extends Presenter {
    void addTag(String clientId, String tagName);

    void updateTag(String clientId, String tagName, String newTagName);
}
