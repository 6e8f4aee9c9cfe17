/*
 * Runs an identity-verification screen. It loads the saved verification record through the
 * presenter, fills in the name, the ID number and the two card photos, and lets the user retake
 * either photo with IDCardCamera. Each new photo is uploaded to COS at once, and its
 * ImagePickerItem holds the put state (0 while uploading, 1 on failure, 2 when done), the
 * resulting URL and the upload task. Saving checks both fields and both photos in order, then
 * hands the URLs to the presenter behind a loading dialog that the success or error callback
 * dismisses. Leaving asks for confirmation once anything was edited or uploaded, and onDestroy
 * cancels pending uploads.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.azhon.appupdate.utils.ScreenUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.RealNameAuthPresenter;
import com.garvolor.esapp.contract.RealNameAuthView;
import com.garvolor.esapp.presenter.RealNameAuthPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem;
import com.garvolor.esapp.mvp.model.bean.RealNameAuthInfo;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.mvp.ui.widget.SpanTextView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.AppUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.wildma.idcardcamera.camera.IDCardCamera;
import com.alsabex.base.cos.CosSdkHelper;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.HashMap;

/**
 * 实名认证
 */
public final class RealNameAuthActivity extends BaseActivity<RealNameAuthPresenter> implements RealNameAuthView {

    /**
     * Only read from the launch extras or saved state and written back in onSaveInstanceState;
     * nothing else in this screen uses it.
     */
    private int paramType;//参数类型

    /**
     * Becomes true on the first successful upload and is never cleared here, so after any upload
     * confirmExit always asks before leaving.
     */
    private boolean uploadDone;//是否有图片上传成功
    /**
     * Each holds either a freshly taken photo with its upload task, or an item rebuilt from the
     * saved record in put state 2; the save check and onDestroy both read them from these fields.
     */
    private ImagePickerItem frontImage, backImage;//正面和反面的图片类

    /**
     * Stays null if loading returned nothing, and confirmExit then compares the inputs against
     * empty strings.
     */
    private RealNameAuthInfo authInfo;//实名认证信息

    /**
     * Created lazily on the first valid save and reused for later submits.
     */
    private LoadingDialog loadingDialog;//加载中对话框

    /**
     * Created on the first lookup; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;//已查找过的控件

    /**
     * 字符串为空或只含空白字符
     */
    private static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }

    private void readParamType(Bundle bundle) {
        // A null bundle leaves paramType unchanged, which is 0 on first creation.
        if (bundle != null) {
            paramType = bundle.getInt("param_type", 0);
        }
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // findViewById runs once per id; later calls return the stored entry, so the layout must
        // not be replaced after the first lookup.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键回退
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key takes the same confirmation path as the action-bar back
            // button, and returning true consumes the event so the activity is not closed
            // directly.
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确认是否退出页面
     */
    private void confirmExit() {
        //检测认证信息是否发生变化
        String savedName = authInfo != null && authInfo.getCard_name() != null ? authInfo.getCard_name() : "";
        // A null record or null fields become "", so an untouched empty form matches a record that
        // has no name or number.
        String savedCode = authInfo != null && authInfo.getCard_code() != null ? authInfo.getCard_code() : "";
        String inputName = ((EditText) findCachedViewById(R.id.et_name)).getText().toString();
        // Any successful upload, or any difference between the fields and the saved values, opens
        // the dialog. For example, a saved name "A" edited to "AB" asks first, while unchanged
        // fields with no upload finish at once. The comparison is exact, so an added space counts
        // as a change.
        if (uploadDone || !inputName.equals(savedName) || !((EditText) findCachedViewById(R.id.et_card_no)).getText().toString().equals(savedCode)) {
            CommonAlertDialog alertDialog = new CommonAlertDialog(this);
            CommonAlertDialog.setMessageWithDefaults(alertDialog, "当前内容返回后不会保存，是否确定返回？", 0.0F, null, 0.0F, 0, 30, null);
            // The left button confirms leaving by dismissing the dialog and then finishing; the
            // right button only closes the dialog.
            alertDialog.setLeftButton(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            }, "确定");
            alertDialog.setRightButton(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    alertDialog.dismiss();
                }
            }, "取消");
            alertDialog.show();
        } else {//直接退出
            finish();
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(ImagePickerItem pickerItem) {
        // The returned task is stored on the item so onDestroy can cancel it. The callbacks update
        // the same item that the save check later reads.
        pickerItem.setmUploadCosTask(CosSdkHelper.Companion.uploadImage(pickerItem.getBasePath(), new CosSdkHelper.UploadListener() {
            @Override
            public void onSuccess(String url) {
                // Put state 2 is what lets the save check accept this photo.
                pickerItem.setPutState(2);
                // Only URLs starting with "http:" are rewritten to "https:"; https and other
                // schemes pass through unchanged. The result then gets the default image host before it
                // is stored as the put URL.
                String httpUrl = url.startsWith("http:") ? url.replace("http:", "https:") : url;
                // String.replace swaps every "http:" in the string, not only the scheme. The
                // stored put URL is what the save handler later sends to the presenter.
                pickerItem.setPutUrl(AppUtils.Utils.replaceHostDefault(AppUtils.Companion, httpUrl, null, 2, null));
                // Any successful upload, front or back, makes leaving ask for confirmation.
                setUploadDone(true);
            }

            @Override
            public void onFail(String msg) {
                // State 1 makes the save check ask the user to retry; a retry means taking the
                // photo again, which starts a new upload.
                pickerItem.setPutState(1);
            }

            @Override
            public void onProgress(long progress, long max) {
                // Progress is stored as a fraction of max, so 50 of 200 gives 0.25. Each callback
                // also sets state 0, so the save check reports the upload as still running.
                float tempProgress = (float) progress / max;
                pickerItem.setProgress(tempProgress);
                pickerItem.setPutTips("上传中...");
                pickerItem.setPutState(0);
            }
        }));
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_name_auth);
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Saved state takes priority over the launch intent, so a recreated activity reads the
        // value that onSaveInstanceState wrote under the same "param_type" key.
        readParamType(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
    }

    @Override
    protected void initStatusBar() {
        // Sets a white status bar with dark icons. The keyboard pans the window instead of
        // resizing it and starts hidden.
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @Override
    protected void initListener() {
        //返回
        ((CommonActionBar) findCachedViewById(R.id.cab_actionbar)).setLeftBtn(v -> confirmExit());
        //重试
        ((StateLayout) findCachedViewById(R.id.state_layout)).setOnRetryClickListener(v -> loadData());
        ((NiceImageView) findCachedViewById(R.id.iv_card_up)).setOnClickListener(clickListener);
        ((NiceImageView) findCachedViewById(R.id.iv_card_down)).setOnClickListener(clickListener);
        ((TextView) findCachedViewById(R.id.tv_save)).setOnClickListener(clickListener);
    }

    /**
     * Also serves as the state layout's retry action. It shows the loading state and asks the
     * presenter for the record; showAuthInfo clears that state and showAuthError replaces it with
     * the error view.
     */
    @Override
    protected void loadData() {
        ((StateLayout) findCachedViewById(R.id.state_layout)).showLoading();
        RealNameAuthPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadRealNameAuth();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the key that readParamType reads, or a recreated activity falls back to 0.
        outState.putInt("param_type", paramType);
    }

    @Override
    protected RealNameAuthPresenter createPresenter() {
        return new RealNameAuthPresenterImpl(this);
    }

    @Override
    public void showAuthInfo(RealNameAuthInfo authInfo) {
        ((StateLayout) findCachedViewById(R.id.state_layout)).hideAll();
        // Stored before the null check, so after a failed load confirmExit compares against empty
        // values.
        this.authInfo = authInfo;
        if (authInfo == null) {
            showAuthError("认证信息获取失败");
            return;
        }
        SpanTextView tv_warn = (SpanTextView) findCachedViewById(R.id.tv_warn);
        View v_warn_line = findCachedViewById(R.id.v_warn_line);
        //提示信息
        boolean showReminder = false;
        // The reminder with the record's phone number is shown only when that number is not blank;
        // otherwise the reminder and its divider are hidden.
        if (!isBlank(authInfo.getTel_a())) {
            tv_warn.setVisibility(View.VISIBLE);
            tv_warn.setSpanText("提示：当前认证手机号为“ %" + authInfo.getTel_a() + "% ”，上传身份证需要和办理此手机号的身份证一致。");
            v_warn_line.setVisibility(View.VISIBLE);
            showReminder = true;
        }
        if (!showReminder) {//不显示提示信息
            tv_warn.setVisibility(View.GONE);
            v_warn_line.setVisibility(View.GONE);
        }
        EditText et_name = (EditText) findCachedViewById(R.id.et_name);
        EditText et_card_no = (EditText) findCachedViewById(R.id.et_card_no);
        NiceImageView iv_card_up = (NiceImageView) findCachedViewById(R.id.iv_card_up);
        NiceImageView iv_card_down = (NiceImageView) findCachedViewById(R.id.iv_card_down);
        // Status 1 or 3 locks both fields, both photo views and the save button; other statuses
        // leave them editable.
        if (authInfo.getStatus() == 1 || authInfo.getStatus() == 3) {//禁止编辑
            et_name.setEnabled(false);
            et_card_no.setEnabled(false);
            iv_card_up.setEnabled(false);
            iv_card_down.setEnabled(false);
            ((TextView) findCachedViewById(R.id.tv_save)).setEnabled(false);
        }
        // Status 0 leaves the form empty. Any other status fills it from the record, and only
        // status 4 shows the failure-reason row.
        if (authInfo.getStatus() != 0) {//回显已提交的信息
            TextView tv_reason_tag = (TextView) findCachedViewById(R.id.tv_reason_tag);
            TextView tv_reason = (TextView) findCachedViewById(R.id.tv_reason);
            View v_reason_line = findCachedViewById(R.id.v_reason_line);
            if (authInfo.getStatus() == 4) {//显示失败原因
                tv_reason_tag.setVisibility(View.VISIBLE);
                tv_reason.setVisibility(View.VISIBLE);
                v_reason_line.setVisibility(View.VISIBLE);
                tv_reason.setText(authInfo.getFail_reason() != null ? authInfo.getFail_reason() : "");
            } else {//不显示理由
                tv_reason_tag.setVisibility(View.GONE);
                tv_reason.setVisibility(View.GONE);
                v_reason_line.setVisibility(View.GONE);
            }
            et_name.setText(authInfo.getCard_name());
            //身份证号
            et_card_no.setText(authInfo.getCard_code());
            //正面
            if (!isBlank(authInfo.getCard_obverse())) {
                // Built in put state 2 with the server URL, so the save check accepts the existing
                // photo without a new upload. It has no upload task, so onDestroy skips it.
                ImagePickerItem frontImage = new ImagePickerItem();
                frontImage.setPutState(2);
                frontImage.setPutUrl(authInfo.getCard_obverse());
                String URL = frontImage.getPutUrl();
                // The requested width is half the screen width, so a 1080 px wide screen asks for
                // 540.
                ImageLoader.loadWithActivity(iv_card_up, this, URL, new ImageOptions.Builder()
                        .setPlaceholderRes(R.mipmap.ic_card_demo_up)
                        .setImageWidth((int) (ScreenUtil.getWith(EasyApplication.Companion.getInstance().getApplicationContext()) / 2f))
                        .build());
                this.frontImage = frontImage;
            }
            //背面
            if (!isBlank(authInfo.getCard_reverse())) {
                ImagePickerItem backImage = new ImagePickerItem();
                backImage.setPutState(2);
                backImage.setPutUrl(authInfo.getCard_reverse());
                String URL = backImage.getPutUrl();
                ImageLoader.loadWithActivity(iv_card_down, this, URL, new ImageOptions.Builder()
                        .setPlaceholderRes(R.mipmap.ic_card_demo_down)
                        .setImageWidth((int) (ScreenUtil.getWith(EasyApplication.Companion.getInstance().getApplicationContext()) / 2f))
                        .build());
                this.backImage = backImage;
            }
            // Places the cursor at the end of the loaded name, or at 0 when the name is null.
            et_name.setSelection(authInfo.getCard_name() != null ? authInfo.getCard_name().length() : 0);
        }
    }

    @Override
    public void showSubmitSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort("提交成功，请耐心等待审核结果");
        // Closes this screen and also any open LiveManageActivity.
        finish();
        ActivityUtils.finishActivity(LiveManageActivity.class);
    }

    @Override
    public void showSubmitError(String msg) {
        // The dialog is dismissed here as well as on success, so a failed submit leaves the form
        // usable for another attempt.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.showShort(msg);
    }

    public final void setUploadDone(boolean uploadDone) {
        this.uploadDone = uploadDone;
    }

    @Override
    public void showAuthError(String msg) {
        ((StateLayout) findCachedViewById(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }

    public final ImagePickerItem getFrontImage() {
        return frontImage;
    }

    public final ImagePickerItem getBackImage() {
        return backImage;
    }

    public final LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public final void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 17 is handled. The request code then picks the side and matches the 1
        // or 2 that the click handler passes to openCamera.
        if (resultCode == 17) {//属于相机
            String path = IDCardCamera.getImagePath(data);
            // A blank path stops here, so the earlier photo and its state stay in place.
            if (isBlank(path)) {
                ToastUtils.showShort("图片路径获取异常");
                return;
            }
            if (requestCode == 1) {//正面
                ImagePickerItem pickerItem = new ImagePickerItem();
                pickerItem.setPath(path);
                pickerItem.setBasePath(path);
                pickerItem.setPutState(0);
                // The new item replaces the earlier one for this side and starts in state 0, so
                // saving waits until its upload finishes.
                frontImage = pickerItem;
                //加载图片
                ImageLoader.loadWithActivity((NiceImageView) findCachedViewById(R.id.iv_card_up), this, path, new ImageOptions.Builder()
                        .setDiskCacheStrategy(2)
                        .setSkipMemoryCache(true)
                        .setPlaceholderRes(R.mipmap.ic_card_demo_up).build());
                // The upload starts right after the local preview is shown.
                uploadImage(frontImage);
            } else if (requestCode == 2) {//反面
                ImagePickerItem pickerItem = new ImagePickerItem();
                pickerItem.setPath(path);
                pickerItem.setBasePath(path);
                pickerItem.setPutState(0);
                backImage = pickerItem;
                //加载图片
                ImageLoader.loadWithActivity((NiceImageView) findCachedViewById(R.id.iv_card_down), this, path, new ImageOptions.Builder()
                        .setDiskCacheStrategy(2)
                        .setSkipMemoryCache(true)
                        .setPlaceholderRes(R.mipmap.ic_card_demo_down).build());
                // Mirrors the front-side branch for the back photo.
                uploadImage(backImage);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        //取消任务
        if (frontImage != null && frontImage.getmUploadCosTask() != null) {
            // Only the tasks of the items currently held are cancelled; items rebuilt from the
            // record have no task, hence the null checks.
            CosSdkHelper.Companion.cancelTask(frontImage.getmUploadCosTask());
        }
        if (backImage != null && backImage.getmUploadCosTask() != null) {
            CosSdkHelper.Companion.cancelTask(backImage.getmUploadCosTask());
        }
        super.onDestroy();
    }

    /**
     * One debounced handler serves both photo views and the save button, and it tells them apart
     * by view id.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            Integer id = null;
            if (v != null) {
                id = v.getId();
            }
            if (id != null && id == R.id.iv_card_up) {//正面
                IDCardCamera.create(RealNameAuthActivity.this).openCamera(1);
            } else if (id != null && id == R.id.iv_card_down) {//反面
                IDCardCamera.create(RealNameAuthActivity.this).openCamera(2);
            } else if (id != null && id == R.id.tv_save) {//保存
                EditText et_name = (EditText) findCachedViewById(R.id.et_name);
                String card_name = et_name.getText().toString();
                // StringUtils.isEmpty rejects only null or empty text, so a name made of spaces
                // passes this check.
                if (StringUtils.isEmpty(card_name)) {
                    //光标移到末尾
                    et_name.setSelection(card_name.length());
                    //请求焦点
                    et_name.requestFocus();
                    ToastUtils.showShort("请输入姓名");
                    return;
                }
                EditText et_card_no = (EditText) findCachedViewById(R.id.et_card_no);
                String card_code = et_card_no.getText().toString();
                if (StringUtils.isEmpty(card_code)) {
                    et_card_no.setSelection(card_code.length());
                    //请求焦点
                    et_card_no.requestFocus();
                    ToastUtils.showShort("请输入身份证号码");
                    return;
                }
                // Checks run in the order name, number, front photo, back photo. The first failure
                // shows a toast and returns; for example, a front photo still in state 0 gives the
                // "uploading" message and the back photo is never checked.
                if (getFrontImage() == null) {
                    ToastUtils.showShort("请上传身份证正面");
                    return;
                } else if (getFrontImage().getPutState() != 2) {
                    ToastUtils.showShort(getFrontImage().getPutState() == 0 ? "身份证正面上传中，请稍后" : "身份证正面上传不成功，请重试");
                    return;
                }
                if (getBackImage() == null) {
                    ToastUtils.showShort("请上传身份证背面");
                    return;
                } else if (getBackImage().getPutState() != 2) {
                    ToastUtils.showShort(getBackImage().getPutState() == 0 ? "身份证背面上传中，请稍后" : "身份证背面上传不成功，请重试");
                    return;
                }
                //弹出提示框
                if (getLoadingDialog() == null) {
                    setLoadingDialog(new LoadingDialog(RealNameAuthActivity.this));
                    getLoadingDialog().setMessage("提交中");
                }
                // Shown before the presenter call and dismissed only by showSubmitSuccess or
                // showSubmitError.
                getLoadingDialog().show();
                RealNameAuthPresenter presenter = getPresenter();
                if (presenter != null) {
                    // Both items exist in state 2 by this point, so the "" fallbacks apply only if
                    // a put URL was never set. The presenter receives the card number first, then
                    // the name, the front URL and the back URL.
                    String cardObverse = getFrontImage() != null ? (getFrontImage().getPutUrl() != null ? getFrontImage().getPutUrl() : "") : "";
                    String cardReverse = getBackImage() != null ? (getBackImage().getPutUrl() != null ? getBackImage().getPutUrl() : "") : "";
                    presenter.submitRealNameAuth(card_code, card_name, cardObverse, cardReverse);
                }
            }
        }
    };
}
