/*
 * Decides whether the logged-in company is linked to WeChat and, if not, prompts for
 * authorisation. showIfNeeded on the static Companion checks the company's union_id. When the
 * company is unlinked, it opens this dialog, or shows a toast if the auth parameters are
 * incomplete. A click on the dialog's image goes through AuthClickListener, which dismisses the
 * dialog and launches the WeChat mini program.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WxAuthDialog extends BaseDialog {
    /**
     * Static holder for showIfNeeded, reached as WxAuthDialog.Companion.
     */
    public static final AuthChecker Companion = new AuthChecker(null);

    public WxAuthDialog(Context context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_wx_auth);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public final WxAuthDialog setImageClickListener(View.OnClickListener listener) {
        findViewById(R.id.iv_image).setOnClickListener(listener);
        return this;
    }

    public static final class AuthChecker {
        private AuthChecker() {
        }

        /**
         * The marker argument is never read; this constructor only opens the private no-arg one so
         * Companion can be built.
         */
        public AuthChecker(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns true only when union_id is set and not "0". Otherwise it returns false. It shows
         * the auth dialog when original_id and the auth path are both non-blank, or shows a toast
         * with an error text for other company data. It does nothing for a missing or finishing
         * activity or a null company.
         */
        public final boolean showIfNeeded(Context context) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            // An unresolved or finishing activity returns false at once, with no dialog and no
            // toast.
            if (activity != null && !activity.isFinishing()) {
                Company company = EasyApplication.Companion.getInstance().getUser().getInfo();
                if (company != null) {
                    boolean hasAuthPath = false;
                    // A union_id of "0" counts as unlinked, the same as null or blank, and falls
                    // through to the auth checks.
                    if (!(company.getUnion_id() == null || StringsKt.isBlank(company.getUnion_id()))) {
                        if (!Intrinsics.areEqual(company.getUnion_id(), "0")) {
                            return true;
                        }
                    }
                    if (!(company.getOriginal_id() == null || StringsKt.isBlank(company.getOriginal_id()))) {
                        if (!(company.getApp_wechat_auth_path() == null || StringsKt.isBlank(company.getApp_wechat_auth_path()))) {
                            hasAuthPath = true;
                        }
                        if (hasAuthPath) {
                            WxAuthDialog dialog = new WxAuthDialog(activity);
                            dialog.setImageClickListener(new AuthClickListener(dialog, company));
                            dialog.show();
                            // false is returned even after the dialog is shown. true only means
                            // the company is already linked, never that auth succeeded.
                            return false;
                        }
                    }
                    // Reached when original_id or the auth path is null or blank.
                    ToastUtils.showShort("授权参数错误");
                }
            }
            return false;
        }
    }
}
