package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.DocumentCenterPresenter;
import com.garvolor.esapp.contract.DocumentCenterView;

/**
 * Document center presenter. The api offers no document calls, so a load reports failure.
 */
public final class DocumentCenterPresenterImpl extends BasePresenter<DocumentCenterView> implements DocumentCenterPresenter {
    private DocumentCenterView view;

    public DocumentCenterPresenterImpl(DocumentCenterView view) {
        super(view);
        this.view = view;
    }

    public DocumentCenterView getView() {
        return this.view;
    }

    @Override
    public void setView(DocumentCenterView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void loadDocumentsByClassId(String classId) {
        // No document center call exists.
        DocumentCenterView view = getView();
        if (view != null) {
            view.showError(NO_API);
        }
    }
}
