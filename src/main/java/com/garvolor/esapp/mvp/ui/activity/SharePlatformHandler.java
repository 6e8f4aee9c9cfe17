package com.garvolor.esapp.mvp.ui.activity;

import com.garvolor.esapp.contract.LivePlanPresenter;
import com.garvolor.esapp.mvp.model.bean.LiveDetail;
import com.garvolor.esapp.mvp.ui.dialog.BaseDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
/**
 * Takes a share platform name, shows the owner's shared loading dialog as 图片生成中, and asks the
 * presenter for share info. The answer arrives in the owner's showShare. invoke passes its argument
 * to shareOn, so the argument must be a String.
 */
final class SharePlatformHandler extends Lambda implements Function1 {
    final LivePlanDetailActivity owner;

    SharePlatformHandler(LivePlanDetailActivity livePlanDetailActivity) {
        super(1);
        this.owner = livePlanDetailActivity;
    }

    @Override
    public Object invoke(Object o) {
        shareOn((String) o);
        return Unit.INSTANCE;
    }

    public final void shareOn(String sharePlatform) {
        String companyLiveId;
        // Stays "" when the detail or its company_live_id is missing, and that empty id is still
        // sent.
        String liveId = "";
        if (LivePlanDetailActivity.access$getLoadingDialog$p(this.owner) == null) {
            LivePlanDetailActivity livePlanDetailActivity = this.owner;
            LoadingDialog loadingDialog = new LoadingDialog(this.owner);
            loadingDialog.setMessage("图片生成中");
            LivePlanDetailActivity.access$setLoadingDialog$p(livePlanDetailActivity, loadingDialog);
        } else {
            LoadingDialog existingDialog = LivePlanDetailActivity.access$getLoadingDialog$p(this.owner);
            existingDialog.setMessage("图片生成中");
        }
        BaseDialog dialog = LivePlanDetailActivity.access$getLoadingDialog$p(this.owner);
        dialog.show();
        LivePlanPresenter presenter = LivePlanDetailActivity.access$getPresenter$p(this.owner);
        if (presenter != null) {
            LiveDetail detail = LivePlanDetailActivity.access$getLiveDetail$p(this.owner);
            if (!(detail == null || (companyLiveId = detail.getCompany_live_id()) == null)) {
                liveId = companyLiveId;
            }
            presenter.shareLive(liveId, sharePlatform);
        }
    }
}
