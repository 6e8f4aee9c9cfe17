package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * updateUnionTag takes the client id, the current union tag id and the new tag text.
 */
public interface ClientTagPresenter extends Presenter {
    void loadClientTags(String clientId, String tagName);

    void updateUnionTag(String clientId, String tagName, String newTagName);
}
