package com.garvolor.esapp.contract;

import com.alsabex.base.mvp.model.api.base.BaseListBean;
import com.alsabex.base.view.BaseView;
import com.garvolor.esapp.mvp.model.bean.ClientTalentAttributeCategory;

/**
 * The categories arrive in one BaseListBean; failure carries only a message.
 */
public interface ClientAttributeView extends BaseView {
    void getClientAttributeCategoryListSuccess(BaseListBean<ClientTalentAttributeCategory> categories);

    void showError(String msg);
}
