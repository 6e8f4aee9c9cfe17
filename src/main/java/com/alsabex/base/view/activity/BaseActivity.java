/*
 * Activity base that creates its presenter before super.onCreate and detaches it during onDestroy.
 */
package com.alsabex.base.view.activity;

import android.os.Bundle;

import com.alsabex.base.activity.CommonActivity;
import com.alsabex.base.presenter.Presenter;
import com.alsabex.base.view.BaseView;

public abstract class BaseActivity<P extends Presenter> extends CommonActivity implements BaseView {

    private P presenter;

    protected final P getPresenter() {
        return presenter;
    }

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first, so the presenter already exists while super.onCreate runs.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.detach();
        // Nulling the field after detach makes getPresenter return null from then on.
        presenter = null;
        super.onDestroy();
    }
}
