/*
 * Shows the installed app's version name and lets the user tap a label to check for a newer
 * release. A debounced click on tv_version_check sets the checking flag and asks the presenter to
 * checkVersion. The showVersionInfo view callback then clears the flag. If the release is newer,
 * it hands the release details to the update DownloadManager; otherwise it shows an up-to-date
 * toast. Views are looked up through a lazily built id-to-view cache that both initView and
 * initListener use.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.MainTabPresenter;
import com.garvolor.esapp.contract.MainTabView;
import com.garvolor.esapp.presenter.MainPresenter;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.model.bean.VersionInfo;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.HashMap;

public final class VersionInfoActivity extends BaseActivity<MainTabPresenter> implements MainTabView {
    /**
     * A single listener instance is created with the activity and attached in initListener.
     */
    private final VersionCheckClickListener checkClickListener = new VersionCheckClickListener();

    /**
     * Set to true when a check starts and reset only in showVersionInfo, so taps are ignored until
     * that callback arrives.
     */
    private boolean checking;

    /** 版本号的显示 */
    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // Uses the cache rather than findViewById directly, so repeated lookups of the same id
        // reuse the first result.
        TextView tvVersion = (TextView) findCachedView(R.id.tv_version);
        tvVersion.setText("版本：" + AppUtils.getAppVersionName() + " 正式版");
    }

    @Override
    protected void initParams(Bundle bundle) {
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_version_info);
    }

    @Override
    protected void initListener() {
        CommonActionBar cab_actionbar = (CommonActionBar) findCachedView(R.id.cab_actionbar);
        // The action bar's left button closes this screen without any other cleanup.
        cab_actionbar.setLeftBtn(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                VersionInfoActivity.this.finish();
            }
        });

        ((TextView) findCachedView(R.id.tv_version_check)).setOnClickListener(checkClickListener);
    }

    @Override
    public void showUserInfo(User user) {
    }

    @Override
    protected MainTabPresenter createPresenter() {
        // The presenter receives this activity as its view, which is how showVersionInfo gets
        // called back.
        return new MainPresenter(this);
    }

    public final boolean isChecking() {
        return checking;
    }

    public final void setChecking(boolean checking) {
        this.checking = checking;
    }

    @Override
    public void showVersionInfo(VersionInfo data) {
        // The flag is cleared before branching, so both the update path and the up-to-date path
        // re-enable the check label.
        this.checking = false;
        // Only a version code strictly greater than AppUtils.getAppVersionCode() counts as new. Null data or an equal
        // code falls through to the up-to-date toast.
        boolean hasNewVersion = data != null && data.getVerCode() > AppUtils.getAppVersionCode();
        if (hasNewVersion) {
            // Only a constraint value of exactly 1 forces the upgrade; any other value lets the
            // user dismiss the dialog.
            boolean isConstraint = data.isConstraint() == 1;
            // Configures the update with a fixed apk file name and the server's code, name,
            // description and URL. The dialog is styled with color_main and a header image, then
            // download() starts the flow.
            DownloadManager
                    .getInstance(this)
                    .setApkName("yixiaodian.apk")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setApkVersionCode(data.getVerCode())
                    .setApkVersionName(data.getVerName())
                    .setApkDescription(data.getRemark())
                    .setApkUrl(data.getAppUrl())
                    .setShowNewerToast(true).setAuthorities("com.garvolor.esapp.file_provider_path")
                    .setConfiguration(new UpdateConfiguration().setForcedUpgrade(isConstraint).setDialogButtonColor(this.getResources().getColor(R.color.color_main)).setDialogImage(R.mipmap.ic_new_version_top))
                    .download();
        } else {
            ToastUtils.showShort("当前已是最新版本");
        }
    }

    /**
     * On the first call it creates the map. On a miss it calls findViewById and stores the result.
     * A null result is stored too, but get returns null for it, so that id is looked up again on
     * every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Only reacts to taps whose view id is tv_version_check, so attaching it to other views has no
     * effect.
     */
    private final class VersionCheckClickListener extends DebouncedClickListener {
        @Override
        public void onDebouncedClick(View v) {
            // A null view gives a null id, which fails the check below and does nothing.
            Integer num = v != null ? v.getId() : null;
            if (num != null && num == R.id.tv_version_check) {
                // Ignore further taps while a check is still running
                if (VersionInfoActivity.this.isChecking()) {
                    return;
                }
                // The flag is raised before the request, so a second tap during the request
                // returns early above.
                VersionInfoActivity.this.setChecking(true);
                MainTabPresenter presenter = VersionInfoActivity.getPresenterOf(VersionInfoActivity.this);
                // checkVersion is called only when a presenter exists.
                if (presenter != null) {
                    presenter.checkVersion();
                }
            }
        }
    }

    /**
     * Static accessor that lets the inner listener reach the activity's presenter.
     */
    public static final MainTabPresenter getPresenterOf(VersionInfoActivity activity) {
        return activity.getPresenter();
    }

    /**
     * Raw map from view id to View; it stays null until the first findCachedView call.
     */
    private HashMap viewCache;

}
