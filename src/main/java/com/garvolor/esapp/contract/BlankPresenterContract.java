/*
 * Presenter contract that declares no operations beyond those Presenter itself provides.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface BlankPresenterContract extends Presenter {
}
