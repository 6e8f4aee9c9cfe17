/*
 * Handles clicks from LiveManageActivity's action bar, retry button and list header, choosing the
 * action by view id. Retry reloads the data and the left button finishes the activity. Each of the
 * three header entries first checks its own permission and, if that passes, opens its activity.
 * Creating a live plan also checks the user's remaining free live count and real-name status, and
 * may show a dialog that leads to the authentication screen instead.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

final class ClickHandler extends DebouncedClickListener {
    private final LiveManageActivity activity;

    ClickHandler(LiveManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        // A null view gives a null id, which the first branch handles. Comparing this Integer with
        // an int resource id unboxes it, so the null check has to come first.
        Integer id = v != null ? v.getId() : null;
        Class clz = null;
        if (id == null) {
            return;
        } else if (id == R.id.btn_retry) {
            activity.loadData();
            return;
        } else if (id == R.id.ib_left) {
            activity.finish();
            return;
        } else if (id == R.id.tv_live_create) {
            if (!EasyApplication.Companion.getInstance().hasPermission("cjzb")) {
                ToastUtils.showShort("您还没有创建直播的权限，请联系管理员~");
                return;
            }
            //检测可自播次数
            User user = EasyApplication.Companion.getInstance().getUser();
            // A count of -1 skips this check; otherwise a count of 0 or below stops creation here.
            if (user.getFree_live_num() != -1) {
                if (user.getFree_live_num() <= 0) {
                    ToastUtils.showShort("无可直播次数~");
                    return;
                }
            }
            //检测审核情况
            if (user.getAuth_status() != 1) {
                //没有通过
                if (user.getAuth_status() == 3) {
                    ToastUtils.showShort("您的认证信息正在审核中，请耐心等待");
                    return;
                } else {
                    String message = "您的帐号没有实名认证，请前往完成~";
                    int authStatus = 0;
                    if (user.getAuth_status() == 2) {
                        message = "您的帐号实名认证已过期，请前往更新~";
                        authStatus = 2;
                    } else if (user.getAuth_status() == 4) {
                        message = "您的帐号实名认证审核失败，请前往更新提交~";
                        authStatus = 2;
                    }
                    final CommonAlertDialog dialog = new CommonAlertDialog(this.activity);
                    // only the message is given, the other arguments keep their defaults
                    CommonAlertDialog.setMessageWithDefaults(dialog, message, 0.0F, null, 0.0F, 0, 30, null);
                    dialog.setLeftButton(new DismissClickListener(dialog), "稍后前往");
                    dialog.setRightButton(new AuthClickListener(dialog, authStatus), "立即前往");
                    dialog.show();
                    return;
                }
            }
            clz = LivePlanInputActivity.class;
        } else if (id == R.id.tv_live_space) {
            if (!EasyApplication.Companion.getInstance().hasPermission("zbkj")) {
                ToastUtils.showShort("暂无权限");
                return;
            }
            clz = LiveSpaceInfoActivity.class;
        } else if (id == R.id.tv_live_my) {
            if (!EasyApplication.Companion.getInstance().hasPermission("wdzb")) {
                ToastUtils.showShort("暂无权限");
                return;
            }
            clz = LiveHistoryListActivity.class;
        } else {
            return;
        }
        // clz is set only in the three header branches that fall through to here; every other
        // branch returns early.
        if (clz != null) {
            ActivityUtils.startActivity(clz);
        }
    }
}
