/*
 * Loads one page of follow-up records for a customer, filtered by keyword and time range, and
 * hands the page or the failure notice to the attached view. The view is kept in mView, set by the
 * constructor and by setView. Each callback reads it through getView when the reply arrives, so a
 * view cleared with setView(null) is skipped. The request also sends the industry id of the
 * application's current industry.
 */
package com.garvolor.esapp.presenter;

import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.GarvoLorApi;
import com.garvolor.esapp.contract.ClientFollowPresenter;
import com.garvolor.esapp.contract.ClientFollowView;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.presenter.impl.BasePresenter;
import org.jetbrains.annotations.NotNull;

/**
 * 客户跟进列表presenter实现
 */
public final class ClientFollowPresenterImpl extends BasePresenter<ClientFollowView> implements ClientFollowPresenter{

    private ClientFollowView mView;

    public ClientFollowView getView() {

        return mView;
    }

    /**
     * Only this class's own copy changes here; whatever BasePresenter received in the constructor
     * is left as it was.
     */
    @Override
    public void setView(ClientFollowView view) {

        mView=view;
    }

    public ClientFollowPresenterImpl(ClientFollowView view) {
        super(view);
        mView=view;
    }

    @Override
    public void loadFollowList(int page, @NotNull String customer_id, @NotNull String keyword, long start_time, long end_time) {

        // Boxed copy of page read by the callback; realPage==1 unboxes, so the test compares
        // values.
        final Integer realPage=page;

        GarvoLorApi service=ApiClient.Companion.getInstance().getService();

        // An absent industry or a null id falls back to an empty string, so a non-null industry id
        // is always sent.
        Industry industry=EasyApplication.Companion.getInstance().getIndustry();
        String industry_id;
        if (industry==null||(industry_id=industry.getIndustry_id())==null){
            industry_id="";
        }

        // Page size is fixed at 10.
        service.listClientFollows(page,10, customer_id, keyword,start_time,end_time,industry_id, new ApiCallback<BaseListResult<ClientFollow>>() {
            @Override
            public void onSucceed(BaseListResult<ClientFollow> baseListResult) {

                ClientFollowView view=getView();
                if (view!=null){
                    // A true first flag, for page 1, lets the view tell a fresh load from a
                    // further page; a null result passes null data.
                    view.showFollowList(realPage==1,baseListResult!=null?baseListResult.getData():null);
                }
            }

            @Override
            public void onFail(int code, @NotNull String notice, @NotNull String msg) {

                ClientFollowView view=getView();
                if (view!=null){
                    view.showFollowError(realPage==1,notice);
                }
            }
        });
    }
}
