/*
 * Fetches the message center tab info each time loadTabs is called and gives it to the
 * MessageCenterTabView, or passes the notice text to showTabError when the request fails.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.contract.MessageCenterPresenterContract;
import com.garvolor.esapp.contract.MessageCenterTabView;
import com.garvolor.esapp.mvp.model.bean.MessageCenterTabInfo;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.presenter.impl.BasePresenter;

import kotlin.jvm.internal.Intrinsics;

public final class MessageCenterPresenter extends BasePresenter<MessageCenterTabView>
    implements MessageCenterPresenterContract {
  public MessageCenterPresenter(MessageCenterTabView view) {
    super(view);
    this.view = view;
  }

  /**
   * Read through getView in each callback, so replacing or clearing it with setView before the
   * response arrives changes which view, if any, is notified.
   */
  private MessageCenterTabView view;

  public MessageCenterTabView getView() {
    return view;
  }

  @Override
  public void setView(MessageCenterTabView view) {
    this.view = view;
  }

  @Override
  public void loadTabs() {
    ApiClient.Companion.getInstance().getService().getMessageCenterTabs(new ApiCallback<BaseObjResult<MessageCenterTabInfo>>() {
      @Override
      public void onSucceed(BaseObjResult<MessageCenterTabInfo> result) {
        MessageCenterTabView v = MessageCenterPresenter.this.getView();
        if (v != null) {
           // A null result gives showTabs(null).
           v.showTabs(result != null ? result.getData(): null);
        }
      }

      @Override
      public void onFail(int code, String notice, String msg) {
        // A null notice or msg throws here, and showTabError is then never reached.
        Intrinsics.checkNotNullParameter(notice, "notice");
        Intrinsics.checkNotNullParameter(msg, "msg");
        MessageCenterTabView v = MessageCenterPresenter.this.getView();
        if (v != null) {
          v.showTabError(notice);
        }
      }
    });
  }
}
