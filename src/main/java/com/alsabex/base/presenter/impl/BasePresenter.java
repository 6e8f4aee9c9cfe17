/*
 * Holds a view for the MVP presenter and drops it on detach.
 */
package com.alsabex.base.presenter.impl;

import com.alsabex.base.presenter.Presenter;
import com.alsabex.base.view.BaseView;

public abstract class BasePresenter<V extends BaseView> implements Presenter {
    private V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    /**
     * 设置view，detach时传入null
     * @param v
     */
    public abstract void setView(V v);

    @Override
    public void detach() {
        // Lets the subclass clear its own reference before the base field is cleared.
        setView(null);
        view = null;
    }
}
