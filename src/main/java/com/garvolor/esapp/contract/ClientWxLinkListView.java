package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.ClientWxWork;

/**
 * List results and list failures carry a first-page flag; linking reports success or a message.
 */
public interface ClientWxLinkListView extends BaseView {
    void onClientListSuccess(boolean refresh, BaseListBean<ClientWxWork> list);

    void onClientListFail(boolean refresh, String msg);

    void onLinkSuccess();

    void onLinkFail(String msg);
}
