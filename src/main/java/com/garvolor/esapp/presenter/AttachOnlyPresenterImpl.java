/*
 * Holds a view for the presenter base class and sends no requests; the constructor stores the
 * view, setView replaces it, and nothing else here reads the field.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.AttachOnlyPresenter;
import com.garvolor.esapp.contract.EmptyActionView;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class AttachOnlyPresenterImpl extends BasePresenter<EmptyActionView> implements AttachOnlyPresenter {
    public AttachOnlyPresenterImpl(EmptyActionView emptyActionView) {
        super(emptyActionView);
        this.view = emptyActionView;
    }

    @Override
    public void setView(EmptyActionView emptyActionView) {
        this.view = emptyActionView;
    }

    private EmptyActionView view;
}
