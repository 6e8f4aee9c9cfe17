package com.garvolor.esapp.presenter;

import com.alsabex.base.presenter.impl.BasePresenter;
import com.garvolor.esapp.contract.DocumentPresenter;
import com.garvolor.esapp.contract.DocumentView;

/**
 * Document list presenter. The api offers no document list, so a load reports failure.
 */
public final class DocumentListPresenter extends BasePresenter<DocumentView> implements DocumentPresenter {
    private DocumentView view;

    public DocumentListPresenter(DocumentView view) {
        super(view);
        this.view = view;
    }

    public DocumentView getView() {
        return this.view;
    }

    @Override
    public void setView(DocumentView view) {
        this.view = view;
    }

    /** GarvoLorApi has no call for this screen, so requests fail at once with this notice. */
    private static final String NO_API = "暂无此接口";

    @Override
    public void getDocumentList(String categoryId, int sort, String keyword, int page) {
        // No document list call exists.
        DocumentView view = getView();
        if (view != null) {
            view.showError(page == 1, NO_API);
        }
    }
}
