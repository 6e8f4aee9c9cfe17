/*
 * Presenter for a PosterCollectTabView that sends no requests; it only keeps the view given at
 * construction or through setView in a private field.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.PosterCollectTabPresenter;
import com.garvolor.esapp.contract.PosterCollectTabView;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class SimplePresenter extends BasePresenter<PosterCollectTabView>
    implements PosterCollectTabPresenter {
  public SimplePresenter(PosterCollectTabView view) {
    super(view);
    this.view = view;
  }

  private PosterCollectTabView view;

  @Override
  public void setView(PosterCollectTabView view) {
    this.view = view;
  }
}
