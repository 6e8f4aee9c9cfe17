/*
 * Satisfies LiveTabPresenter for an EmptyView and declares no request methods. It keeps the view
 * given to the constructor or to setView.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.EmptyView;
import com.garvolor.esapp.contract.LiveTabPresenter;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class StubPresenter extends BasePresenter<EmptyView> implements LiveTabPresenter {

    private EmptyView view;

    public StubPresenter(EmptyView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void setView(EmptyView view) {
        this.view = view;
    }

}
