/*
 * Adds no methods, so implementers need only satisfy what Presenter itself declares.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

public interface AttachOnlyPresenter extends Presenter {
    // no contract methods
}
