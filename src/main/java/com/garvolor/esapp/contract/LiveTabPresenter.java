/*
 * Declares no methods beyond those inherited from Presenter.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface LiveTabPresenter extends Presenter {
}
