/*
 * Presenter for a BlankView that sends no requests; it only keeps the view given at construction
 * or through setView in a private field.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.BlankPresenterContract;
import com.garvolor.esapp.contract.BlankView;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class BlankPresenter extends BasePresenter<BlankView>
    implements BlankPresenterContract {
  public BlankPresenter(BlankView view) {
    super(view);
    this.view = view;
  }

  private BlankView view;

  @Override
  public void setView(BlankView view) {
    this.view = view;
  }
}
