/*
 * Presenter for a MessageDetailView that sends no requests; it only keeps the view given at
 * construction or through setView in a private field.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.contract.MessageDetailPresenter;
import com.garvolor.esapp.contract.MessageDetailView;
import com.alsabex.base.presenter.impl.BasePresenter;

public final class ReadOnlyPresenter extends BasePresenter<MessageDetailView>
    implements MessageDetailPresenter {
  public ReadOnlyPresenter(MessageDetailView view) {
    super(view);
    this.view = view;
  }

  private MessageDetailView view;

  @Override
  public void setView(MessageDetailView view) {
    this.view = view;
  }
}
