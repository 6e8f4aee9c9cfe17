/*
 * Fetches a number to call for a phone from the backend, then either dials it or first shows a tip
 * dialog. requestSecretPhone shows an optional loading dialog and calls getDialingSecretPhone.
 * DialResultCallback dismisses that dialog and passes the returned DialingSecretPhone to
 * checkTipsAndDial. A tips type of 0, or no tips at all, dials at once; types 1 to 5 show a
 * CommonAlertDialog. For types 3 and 5, a dialog button posts setCallTips through
 * requestDialAction, and ActionResultCallback reports the outcome to the DialingListener. The
 * listener is optional throughout and is carried unchanged from the first request to every
 * callback.
 */
package com.garvolor.esapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.event.DialingCallEvent;
import com.garvolor.esapp.mvp.model.bean.DialingSecretPhone;
import com.garvolor.esapp.mvp.model.bean.DialingSecretTips;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.api.ApiClient;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.c.a.a.callback.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DialingUtils {

    /**
     * Single shared instance through which the nested callbacks and click listeners reach the
     * Companion's request and dialog methods.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Callbacks for each stage of a dial. Every call except onRequestFailed passes the phone
     * string given to requestSecretPhone, not the number returned by the backend.
     */
    public interface DialingListener {

        /**
         * Called just before dialing when no tip is shown, after a DialingCallEvent has been
         * posted.
         */
        void onDialStarted(String phone);

        /**
         * Called only after the server accepts setCallTips with type 5, which is sent from the
         * dial-anyway button of a type 5 tip dialog.
         */
        void onDialConfirmed(String phone);

        /**
         * Called only after the server accepts setCallTips with type 3, which is sent from the
         * left button of a type 3 tip dialog.
         */
        void onNoRemindConfirmed(String phone);

        /**
         * Called with the tips type before the tip dialog is built, so it fires for any nonzero
         * type, including types that end up with no dialog shown.
         */
        void onTipShown(String phone, int level);

        /**
         * Receives only the failure notice of getDialingSecretPhone; failures of setCallTips do
         * not reach it.
         */
        void onRequestFailed(String error);
    }

    /**
     * Gives no-op bodies to the three optional callbacks, so subclasses must still implement
     * onDialStarted and onDialConfirmed.
     */
    public abstract static class DefaultDialingListener implements DialingListener {
        @Override
        public void onNoRemindConfirmed(String phone) {
        }

        @Override
        public void onRequestFailed(String error) {
        }

        @Override
        public void onTipShown(String phone, int level) {
        }
    }

    /**
     * Handles the setCallTips response: it dismisses the loading dialog on both outcomes, then
     * maps the request type to a listener callback.
     */
    public static final class ActionResultCallback implements ApiCallback<BaseObjResult<Object>> {

        /**
         * The type that was sent with setCallTips; on success it picks the callback.
         */
        final int type;

        final LoadingDialog dialog;

        final DialingListener listener;

        final String phone;

        ActionResultCallback(LoadingDialog dialog, int type, DialingListener listener, String phone) {
            this.dialog = dialog;
            this.type = type;
            this.listener = listener;
            this.phone = phone;
        }

        @Override
        public void onSucceed(BaseObjResult<Object> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Type 3 leads to onNoRemindConfirmed and type 5 to onDialConfirmed; any other type
            // gets no callback.
            int actionType = this.type;
            if (actionType != 3) {
                if (actionType == 5 && listener != null) {
                    listener.onDialConfirmed(phone);
                }
            } else if (listener != null) {
                listener.onNoRemindConfirmed(phone);
            }
        }

        @Override
        public void onFail(int code, String notice, String msg) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Only shows the notice; unlike DialResultCallback.onFail, this path does not tell the
            // listener.
            ToastUtils.showShort(notice);
        }
    }

    /**
     * Button handler that only closes the dialog; it serves as the acknowledge button for tip
     * types 1, 2 and 4.
     */
    static final class AcknowledgeClickListener implements View.OnClickListener {
        final CommonAlertDialog alertDialog;

        AcknowledgeClickListener(CommonAlertDialog commonAlertDialog) {
            this.alertDialog = commonAlertDialog;
        }

        @Override
        public final void onClick(View view) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * Closes the dialog; it serves as the right button of the type 3 tip dialog.
     */
    final static class CloseClickListener implements View.OnClickListener {
        final CommonAlertDialog alertDialog;

        CloseClickListener(CommonAlertDialog commonAlertDialog) {
            this.alertDialog = commonAlertDialog;
        }

        @Override
        public final void onClick(View view) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * Left button of the type 5 tip dialog: it closes the dialog and sends setCallTips with type
     * 5.
     */
    static final class ContinueDialClickListener implements View.OnClickListener {

        final CommonAlertDialog alertDialog;

        final String phoneNumber;

        final DialingListener listener;

        final LoadingDialog loadingDialog;

        ContinueDialClickListener(CommonAlertDialog commonAlertDialog, DialingSecretPhone dialingSecretPhone, String phoneNumber, DialingListener DialingListener, LoadingDialog loadingDialog) {
            this.alertDialog = commonAlertDialog;
            this.phoneNumber = phoneNumber;
            this.listener = DialingListener;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public final void onClick(View view) {
            this.alertDialog.dismiss();
            // loadingDialog is null here when the dialog came from checkTipsAndDial, which passes
            // mask 16 to showTipsDialog$default, so this request runs without a progress dialog.
            DialingUtils.Companion.performDialAction(DialingUtils.companion, this.phoneNumber, 5, this.listener, this.loadingDialog);
        }
    }

    /**
     * Handles the getDialingSecretPhone response and continues into the tip-or-dial decision.
     */
    public static final class DialResultCallback implements ApiCallback<BaseObjResult<DialingSecretPhone>> {
        final Context context;

        final DialingListener listener;

        final LoadingDialog dialog;

        final String phone;

        DialResultCallback(LoadingDialog loadingDialog, DialingListener dialingListener, Context context, String phone) {
            this.dialog = loadingDialog;
            this.listener = dialingListener;
            this.context = context;
            this.phone = phone;
        }

        @Override
        public void onSucceed(BaseObjResult<DialingSecretPhone> result) {
            LoadingDialog loadingDialog = this.dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A null result, or one with null data, reaches checkTipsAndDial as null, and then
            // nothing further happens: no dial, no dialog and no listener call.
            DialingUtils.Companion.dialSecretPhone(DialingUtils.companion, this.context, this.phone, result != null ? result.getData() : null, this.listener);
        }

        /**
         * The listener gets the same notice text that is passed to ToastUtils.showShort.
         */
        @Override
        public void onFail(int code, String notice, String msg) {
            LoadingDialog loadingDialog = this.dialog;
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils.showShort(notice);
            DialingListener dialingListener = this.listener;
            if (dialingListener != null) {
                dialingListener.onRequestFailed(notice);
            }
        }
    }

    /**
     * Closes the dialog; it serves as the right button of the type 5 tip dialog.
     */
    static final class DismissClickListener implements View.OnClickListener {
        final CommonAlertDialog alertDialog;

        DismissClickListener(CommonAlertDialog commonAlertDialog) {
            this.alertDialog = commonAlertDialog;
        }

        @Override
        public final void onClick(View view) {
            this.alertDialog.dismiss();
        }
    }

    /**
     * Left button of the type 3 tip dialog: it closes the dialog and sends setCallTips with type
     * 3.
     */
    static final class NoRemindClickListener implements View.OnClickListener {

        final CommonAlertDialog alertDialog;

        final String phoneNumber;

        final DialingListener listener;

        final LoadingDialog loadingDialog;

        NoRemindClickListener(CommonAlertDialog commonAlertDialog, DialingSecretPhone dialingSecretPhone, String phoneNumber, DialingListener dialingListener, LoadingDialog loadingDialog) {
            this.alertDialog = commonAlertDialog;
            this.phoneNumber = phoneNumber;
            this.listener = dialingListener;
            this.loadingDialog = loadingDialog;
        }

        @Override
        public final void onClick(View view) {
            this.alertDialog.dismiss();
            DialingUtils.Companion.performDialAction(DialingUtils.companion, this.phoneNumber, 3, this.listener, this.loadingDialog);
        }
    }

    /**
     * Holds the request and dialog logic. Its static methods take the instance as their first
     * argument and forward to the private members.
     */
    public final static class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static bridge that DialResultCallback uses to reach the private checkTipsAndDial.
         */
        public static final void dialSecretPhone(Companion companion, Context context, String phone, DialingSecretPhone dialingSecretPhone, DialingListener dialingListener) {
            companion.checkTipsAndDial(context, phone, dialingSecretPhone, dialingListener);
        }

        /**
         * Static bridge that the two left-button listeners use to reach the private
         * requestDialAction.
         */
        public static final void performDialAction(Companion companion, String phone, int type, DialingListener dialingListener, LoadingDialog loadingDialog) {
            companion.requestDialAction(phone, type, dialingListener, loadingDialog);
        }

        // Applies the default values for the arguments whose bit is set in mask
        public static void requestSecretPhone$default(Companion companion, Context context, String phone, int type, String union_id, String company_tel_id, String industry_id, String customer_id, DialingListener dialingListener, LoadingDialog loadingDialog, int mask, Object marker) {
            // Bits 1, 2 and 4 are never tested, so context, phone and type always pass as given.
            // For example, mask 384 sets bits 128 and 256, so the listener and loading dialog
            // become null while the four strings pass through.
            companion.requestSecretPhone(context, phone, type, (mask & 8) != 0 ? "" : union_id, (mask & 16) != 0 ? "0" : company_tel_id, (mask & 32) != 0 ? "" : industry_id, (mask & 64) != 0 ? "" : customer_id, (mask & 128) != 0 ? null : dialingListener, (mask & 256) != 0 ? null : loadingDialog);
        }

        /**
         * Bit 8 clears the listener and bit 16 clears the loading dialog; other bits have no
         * effect.
         */
        static Dialog showTipsDialog$default(Companion companion, Context context, String phone, DialingSecretPhone dialingSecretPhone, DialingListener dialingListener, LoadingDialog loadingDialog, int mask, Object marker) {
            if ((mask & 8) != 0) {
                dialingListener = null;
            }
            if ((mask & 16) != 0) {
                loadingDialog = null;
            }
            return companion.showTipsDialog(context, phone, dialingSecretPhone, dialingListener, loadingDialog);
        }

        /**
         * Decides between showing a tip and dialing; a null dialingSecretPhone makes it do
         * nothing.
         */
        private final void checkTipsAndDial(Context context, String phone, DialingSecretPhone dialingSecretPhone, DialingListener dialingListener) {
            if (dialingSecretPhone != null) {
                try {
                    DialingSecretTips tips = dialingSecretPhone.getTips();

                    // Missing tips count as type 0, which takes the dial-now branch.
                    int type = tips != null ? tips.getType() : 0;

                    if (type != 0) {
                        if (dialingListener != null) {
                            // getTips() cannot be null here, because a null tips object would have
                            // given type 0.
                            dialingListener.onTipShown(phone, dialingSecretPhone.getTips().getType());
                        }
                        // Mask 16 drops the loading dialog, so any setCallTips request later sent
                        // from the dialog buttons runs without one.
                        showTipsDialog$default(DialingUtils.companion, context, phone, dialingSecretPhone, dialingListener, null, 16, null);
                    } else {
                        // The event is posted before the listener call and before dialing,
                        // whatever the oio_type.
                        EventBus.getDefault().post(new DialingCallEvent(phone));
                        if (dialingListener != null) {
                            dialingListener.onDialStarted(phone);
                        }
                        // oio_type 2 only shows a message. Otherwise PhoneUtils.dial gets the
                        // original phone when use_self is 1, and tel_x for any other value.
                        if (dialingSecretPhone.getOio_type() == 2) {
                            ToastUtils.showShort("稍后将给您回拨电话，请注意接听");
                        } else {
                            PhoneUtils.dial(dialingSecretPhone.getUse_self() != 1 ? dialingSecretPhone.getTel_x() : phone);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the block, including one thrown from a listener callback or
                    // from PhoneUtils.dial, ends in this toast, and no later step runs.
                    ToastUtils.showShort("当前设备不可拨打电话");
                }
            }
        }

        /**
         * Sends setCallTips for the given type. The progress dialog, if any, is shown first, and
         * ActionResultCallback dismisses it on both success and failure.
         */
        private final void requestDialAction(String phone, int type, DialingListener dialingListener, LoadingDialog loadingDialog) {
            if (loadingDialog != null) {
                loadingDialog.setMessage("处理中");
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }
            ApiClient.Companion.getInstance().getService().setCallTips(type, phone, new ActionResultCallback(loadingDialog, type, dialingListener, phone));
        }

        /**
         * Builds a CommonAlertDialog from the tips type. Types 1, 2 and 4 get the message and one
         * acknowledge button; type 3 adds a no-remind left button; type 5 adds a dial-anyway left
         * button. Any other type, null included, returns the empty dialog without showing it.
         */
        private final Dialog showTipsDialog(Context context, final String phone, DialingSecretPhone dialingSecretPhone, DialingListener dialingListener, LoadingDialog loadingDialog) {
            final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
            View.OnClickListener listener;
            DialingSecretTips tips = dialingSecretPhone.getTips();
            // Kept as a nullable Integer, so a missing tips object fails every type comparison
            // below.
            Integer positionNullable = tips != null ? tips.getType() : null;

            // The final else handles types 1, 2 and 4; inside this branch, type 3 is checked
            // first, then 5, and anything else returns early.
            if ((positionNullable == null || positionNullable.intValue() != 1) && (positionNullable == null || positionNullable.intValue() != 2) && (positionNullable == null || positionNullable.intValue() != 4)) {
                if (positionNullable == null || positionNullable.intValue() != 3) {
                    if (positionNullable == null || positionNullable.intValue() != 5) {
                        return commonAlertDialog;
                    }
                    CommonAlertDialog.setTitleWithDefaults(commonAlertDialog, "提示", 0.0f, null, 0, 14, null);
                    DialingSecretTips tips2 = dialingSecretPhone.getTips();
                    String message;
                    // A missing tips object or null tips text becomes an empty message; the same
                    // fallback repeats in the other two branches.
                    if (tips2 == null || (message = tips2.getTips()) == null) {
                        message = "";
                    }
                    CommonAlertDialog.setMessageWithDefaults(commonAlertDialog, message, 0.0f, null, 0.0f, 0, 30, null);
                    commonAlertDialog.setLeftButton(new ContinueDialClickListener(commonAlertDialog, dialingSecretPhone, phone, dialingListener, loadingDialog), "仍要拨打");
                    listener = new DismissClickListener(commonAlertDialog);
                } else {
                    CommonAlertDialog.setTitleWithDefaults(commonAlertDialog, "提示", 0.0f, null, 0, 14, null);
                    DialingSecretTips tips3 = dialingSecretPhone.getTips();
                    String message3;
                    if (tips3 == null || (message3 = tips3.getTips()) == null) {
                        message3 = "";
                    }
                    CommonAlertDialog.setMessageWithDefaults(commonAlertDialog, message3, 0.0f, null, 0.0f, 0, 30, null);
                    commonAlertDialog.setLeftButton(new NoRemindClickListener(commonAlertDialog, dialingSecretPhone, phone, dialingListener, loadingDialog), "不再提示");
                    listener = new CloseClickListener(commonAlertDialog);
                }
            } else {
                CommonAlertDialog.setTitleWithDefaults(commonAlertDialog, "提示", 0.0f, null, 0, 14, null);
                DialingSecretTips tips2 = dialingSecretPhone.getTips();
                String message2;
                if (tips2 == null || (message2 = tips2.getTips()) == null) {
                    message2 = "";
                }
                CommonAlertDialog.setMessageWithDefaults(commonAlertDialog, message2, 0.0f, null, 0.0f, 0, 30, null);
                listener = new AcknowledgeClickListener(commonAlertDialog);
            }
            // Every path that reaches here has set listener, so types 1 to 5 always get a right
            // button.
            commonAlertDialog.setRightButton(listener, "我知道了");
            commonAlertDialog.show();
            return commonAlertDialog;
        }

        /**
         * Entry point of the flow; defaults for the optional strings come only through
         * requestSecretPhone$default.
         */
        public final void requestSecretPhone(Context context, String phone, int type, String union_id, String company_tel_id, String industry_id, String customer_id, DialingListener dialingListener, LoadingDialog loadingDialog) {
            if (loadingDialog != null) {
                loadingDialog.setMessage("处理中");
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
            }
            // The callback keeps the original phone, so later steps and listener calls use it
            // rather than the number in the response.
            ApiClient.Companion.getInstance().getService().getDialingSecretPhone(phone, type, union_id, company_tel_id, industry_id, customer_id, new DialResultCallback(loadingDialog, dialingListener, context, phone));
        }
    }
}
