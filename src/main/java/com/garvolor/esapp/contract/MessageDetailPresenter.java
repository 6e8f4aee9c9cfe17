/*
 * Presenter contract that declares no operations beyond those of Presenter.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface MessageDetailPresenter extends Presenter {
}
