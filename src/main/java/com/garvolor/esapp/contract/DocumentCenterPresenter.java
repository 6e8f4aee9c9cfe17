package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Document center: the folders and documents of one class id.
 */
public interface DocumentCenterPresenter extends Presenter {
    void loadDocumentsByClassId(String classId);
}
