/*
 * Runs phone login in two modes: verify code (loginType 1) and password (loginType 2).
 * tv_login_switch swaps between them through applyLoginMode. Asking for a code opens a captcha
 * dialog, and its ticket and random string go to the presenter's sendVerifyCode. showVerifyCode
 * then starts a countdown in which scheduleTick posts a delayed message each second to
 * countdownHandler; the handler relabels the get-code button until a done message re-enables it.
 * The login button checks the phone and the field of the current mode, then calls presenter.login.
 * showUserInfo stores the user and phone and opens the next screen. The requesting flag is set
 * before each presenter call and cleared in each result callback, so overlapping requests are
 * blocked.
 */
package com.garvolor.esapp.mvp.ui.activity;

import androidx.core.os.BundleKt;
import kotlin.text.StringsKt;
import com.blankj.utilcode.util.ActivityUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.AccountVerifyView;
import com.garvolor.esapp.contract.LoginCodePresenter;
import com.garvolor.esapp.event.UserDetailHolder;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.model.bean.VerifyCode;
import com.garvolor.esapp.mvp.ui.dialog.SafeVerifyDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.presenter.LoginPresenter;
import com.garvolor.esapp.utils.jpush.JPushManager;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
/**
 * Implements AccountVerifyView, so the presenter reports back through showVerifyMessage,
 * showUserInfo, showVerifyCode and showVerifyError.
 */
public final class LoginCodeActivity extends BaseActivity<LoginCodePresenter> implements AccountVerifyView {
   /**
    * Gap between countdown messages: one second.
    */
   private final long delayMillis = 1000L;
   // Message codes of the countdown handler: a finished countdown and one tick
   private final int doneWhat = 1;
   /**
    * Never assigned, so it keeps the default 0. Tick messages and every removeMessages call here
    * use what = 0.
    */
   private int tickWhat;
   /**
    * Value the countdown starts from when a code has been sent.
    */
   private final int totalSeconds = 60;
   /**
    * True while a login or code request is in flight. It is set just before the presenter call and
    * cleared by each of the four view callbacks.
    */
   private boolean requesting;
   /**
    * Seconds left on the get-code label. showVerifyCode resets it to totalSeconds, and onDestroy
    * resets it to 0.
    */
   private int countdown;
   // 1 = login with verify code, 2 = login with password
   private int loginType = 1;
   /**
    * Built with the no-argument constructor, so it handles messages on the looper of the thread
    * that constructs the activity.
    */
   private final Handler countdownHandler = (Handler)(new Handler() {
      @Override
      public void handleMessage(Message msg) {
         int what;
         if (msg != null) {
            what = msg.what;
         } else {
            what = 0;
         }

         int expected = LoginCodeActivity.this.tickWhat;
         // A tick decrements and relabels the button, then schedules the next message. Any other
         // message is compared with doneWhat, and a message that matches neither is ignored.
         if (msg == null || what != expected) {
            expected = LoginCodeActivity.this.doneWhat;
            // Countdown over: the button becomes tappable again with the retry label and no
            // number.
            if (msg != null && what == expected) {
               TextView getCodeView = (TextView)LoginCodeActivity.this.findViewCached(R.id.tv_get_code);
               Intrinsics.checkNotNullExpressionValue(getCodeView, "tv_get_code");
               getCodeView.setEnabled(true);
               TextView getCodeText = (TextView)LoginCodeActivity.this.findViewCached(R.id.tv_get_code);
               Intrinsics.checkNotNullExpressionValue(getCodeText, "tv_get_code");
               getCodeText.setText("重新获取");
            }

         } else {
            // Trace from 60: the first tick shows 59, and each later tick lowers it by one. At 1,
            // scheduleTick sends a done message instead, so the button unlocks about 60 seconds
            // after the code was sent.
            LoginCodeActivity.this.countdown = LoginCodeActivity.this.countdown - 1;
            TextView getCodeView = (TextView)LoginCodeActivity.this.findViewCached(R.id.tv_get_code);
            Intrinsics.checkNotNullExpressionValue(getCodeView, "tv_get_code");
            // Disabled again on each tick because the phone watcher re-enables the button whenever
            // the phone text changes to a valid number.
            getCodeView.setEnabled(false);
            getCodeView = (TextView)LoginCodeActivity.this.findViewCached(R.id.tv_get_code);
            Intrinsics.checkNotNullExpressionValue(getCodeView, "tv_get_code");
            String label = "重新获取(" + LoginCodeActivity.this.countdown + ')';
            getCodeView.setText((CharSequence)label);
            LoginCodeActivity.this.scheduleTick();
         }
      }
   });
   private HashMap viewCache;

   /**
    * View visibility 0 is VISIBLE and 4 is INVISIBLE, so the hidden group keeps its space in the
    * layout. A loginType other than 1 or 2 changes nothing.
    */
   private final void applyLoginMode() {
      TextView switchView;
      switch(this.loginType) {
      case 1:
         Group codeGroup = (Group)this.findViewCached(R.id.g_code_login);
         Intrinsics.checkNotNullExpressionValue(codeGroup, "g_code_login");
         codeGroup.setVisibility(0);
         codeGroup = (Group)this.findViewCached(R.id.g_psw_login);
         Intrinsics.checkNotNullExpressionValue(codeGroup, "g_psw_login");
         codeGroup.setVisibility(4);
         switchView = (TextView)this.findViewCached(R.id.tv_login_switch);
         Intrinsics.checkNotNullExpressionValue(switchView, "tv_login_switch");
         switchView.setText("密码登录");
         break;
      case 2:
         Group pswGroup = (Group)this.findViewCached(R.id.g_code_login);
         Intrinsics.checkNotNullExpressionValue(pswGroup, "g_code_login");
         pswGroup.setVisibility(4);
         pswGroup = (Group)this.findViewCached(R.id.g_psw_login);
         Intrinsics.checkNotNullExpressionValue(pswGroup, "g_psw_login");
         pswGroup.setVisibility(0);
         switchView = (TextView)this.findViewCached(R.id.tv_login_switch);
         Intrinsics.checkNotNullExpressionValue(switchView, "tv_login_switch");
         switchView.setText("验证码登录");
      }

   }

   /**
    * Reads the phone that showUserInfo saved under "last_login_phone" in the "app_client"
    * preferences.
    */
   private final void restoreLastPhone() {
      String phone = SPUtils.getInstance("app_client").getString("last_login_phone");
      if (!StringUtils.isEmpty((CharSequence)phone)) {
         ((EditText)this.findViewCached(R.id.cet_phone)).setText((CharSequence)phone);
         ((EditText)this.findViewCached(R.id.cet_code)).setText("");
         ((EditText)this.findViewCached(R.id.cet_phone)).setSelection(phone.length());
         ((EditText)this.findViewCached(R.id.cet_phone)).requestFocus();
         // With a saved phone, the code field is cleared, the cursor goes to the end of the number
         // and the keyboard opens. Otherwise the phone field is emptied and focused.
         KeyboardUtils.showSoftInput((EditText)this.findViewCached(R.id.cet_phone));
      } else {
         ((EditText)this.findViewCached(R.id.cet_phone)).setText("");
         ((EditText)this.findViewCached(R.id.cet_phone)).requestFocus();
      }

   }

   /**
    * Decides whether the next message is a tick or a done message. A count above 1 posts a tick; 1
    * or less posts doneWhat. For example, countdown 2 gives a tick and countdown 1 gives done.
    */
   private final void scheduleTick() {
      Message message = new Message();
      int remaining = this.countdown;
      byte finished = 1;
      if (remaining > 1) {
         finished = 0;
      }

      if (finished != 0) {
         message.what = this.doneWhat;
      } else {
         message.what = this.tickWhat;
      }

      // The message is delivered only after delayMillis, so each call accounts for one second of
      // the countdown.
      this.countdownHandler.sendMessageDelayed(message, this.delayMillis);
   }

   @Override
   protected void initData() {
      this.restoreLastPhone();
   }

   @Override
   protected void initStatusBar() {
      // When the keyboard opens, the scroll view scrolls toward its bottom. post defers the scroll
      // until the view's queue reaches it, after this callback returns.
      ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2F).keyboardEnable(true, 21).setOnKeyboardListener((OnKeyboardListener)(new OnKeyboardListener() {
         @Override
         public final void onKeyboardChange(boolean open, int i) {
            if (open) {
               ((ScrollView)LoginCodeActivity.this.findViewCached(R.id.sv_layout)).post((Runnable)(new Runnable() {
                  @Override
                  public final void run() {
                     ScrollView scrollView = (ScrollView)LoginCodeActivity.this.findViewCached(R.id.sv_layout);
                     ScrollView layout = (ScrollView)LoginCodeActivity.this.findViewCached(R.id.sv_layout);
                     Intrinsics.checkNotNullExpressionValue(layout, "sv_layout");
                     scrollView.smoothScrollTo(0, layout.getBottom());
                  }
               }));
            }

         }
      })).flymeOSStatusBarFontColor("#000000").init();
   }

   @Override
   protected void initListener() {
      ((CommonActionBar)this.findViewCached(R.id.cab_actionbar)).setLeftBtn(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            LoginCodeActivity.this.finish();
         }
      });
      ((EditText)this.findViewCached(R.id.cet_phone)).addTextChangedListener((TextWatcher)(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
            // A null Editable is treated as empty text, which takes the disabling path.
            CharSequence source;
            if (s != null) {
               source = (CharSequence)s;
            } else {
               source = "";
            }

            boolean enabled;
            String text;
            validPhone: {
               text = source.toString();
               // The button is enabled only when StringUtils.isEmpty is false and RegexUtils.isMobileSimple is true. Any other input
               // drops queued ticks, restores the default label, clears the code and disables the
               // button.
               enabled = StringUtils.isEmpty((CharSequence)text);
               if (!enabled) {
                  enabled = RegexUtils.isMobileSimple((CharSequence)text);
                  if (enabled) {
                     enabled = true;
                     break validPhone;
                  }
               }

               // Only tick messages are dropped; a done message already in the queue still fires
               // later.
               LoginCodeActivity.this.countdownHandler.removeMessages(LoginCodeActivity.this.tickWhat);
               ((TextView)LoginCodeActivity.this.findViewCached(R.id.tv_get_code)).setText(R.string.login_get_code);
               ((EditText)LoginCodeActivity.this.findViewCached(R.id.cet_code)).setText("");
               enabled = false;
            }

            TextView getCodeView = (TextView)LoginCodeActivity.this.findViewCached(R.id.tv_get_code);
            Intrinsics.checkNotNullExpressionValue(getCodeView, "tv_get_code");
            // The result of the checks above decides whether a code can be requested.
            getCodeView.setEnabled(enabled);
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }
      }));
      ((TextView)this.findViewCached(R.id.tv_get_code)).setOnClickListener((View.OnClickListener)this.clickListener);
      ImageButton pswToggle = (ImageButton)this.findViewCached(R.id.ib_psw_hide);
      // The tag records the current state of the password field. ic_psw_show is the start value,
      // and the click handler reads it as "masked" and flips it.
      pswToggle.setTag(R.mipmap.ic_psw_show);
      pswToggle.setOnClickListener((View.OnClickListener)this.clickListener);
      ((TextView)this.findViewCached(R.id.tv_login_switch)).setOnClickListener((View.OnClickListener)this.clickListener);
      ((TextView)this.findViewCached(R.id.tv_login)).setOnClickListener((View.OnClickListener)this.clickListener);
   }

   @Override
   protected void initParams(Bundle savedInstanceState) {
   }

   @Override
   protected void initContentView(Bundle savedInstanceState) {
      // The content view is set before the action bar is looked up, because findViewCached needs
      // the inflated layout.
      this.setContentView(R.layout.activity_login_code);
      ((CommonActionBar)this.findViewCached(R.id.cab_actionbar)).setTitle("手机号登录");
   }

   /**
    * Same lookup cache as in the other screens. A null result is not kept and is looked up again
    * on the next call.
    */
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view;
      if ((view = cached) == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public void showVerifyMessage(String msg) {
      // Throws if the presenter passes null. Otherwise the message is toasted and the in-flight
      // flag is cleared.
      Intrinsics.checkNotNullParameter(msg, "msg");
      ToastUtils.showShort(msg);
      this.requesting = false;
   }

   @Override
   protected LoginCodePresenter createPresenter() {
      return (LoginCodePresenter)(new LoginPresenter(this));
   }

   @Override
   public void showUserInfo(User it) {
      // Cleared before the null check, so a null user still allows another attempt, but nothing
      // else happens.
      this.requesting = false;
      if (it != null) {
         EasyApplication.Companion.getInstance().saveUser(it);
         SPUtils prefs = SPUtils.getInstance("app_client");
         EditText phoneInput = (EditText)this.findViewCached(R.id.cet_phone);
         Intrinsics.checkNotNullExpressionValue(phoneInput, "cet_phone");
         // Saves the phone that restoreLastPhone fills in on the next visit.
         prefs.put("last_login_phone", phoneInput.getText().toString());
         JPushManager.operator.scheduleAlias();
         ToastUtils.showShort("登录成功");
         EventBus.getDefault().post(new UserDetailHolder(it));
         // A user with a count above 1 goes to the company list, with the account id passed under
         // "param_type". Otherwise the main tabs open. This screen then closes.
         if (it.getCount() > 1) {
            ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_type", it.getAccount_id())), CompanyLinkListActivity.class);
         } else {
            ActivityUtils.startActivity(MainTabActivity.class);
         }

         this.finish();
      }

   }

   @Override
   public void showVerifyCode(VerifyCode data) {
      // Both literals are equal, so showCode is true and the fixed sent-message toast is shown.
      // The code from data is toasted only when the comparison is false and the code is not blank.
      boolean showCode = Intrinsics.areEqual("online", "online");
      Object message = "验证码已发送";
      if (!showCode) {
         String code;
         if (data != null) {
            code = data.getCode();
         } else {
            code = null;
         }

         boolean blank;
         if (code != null) {
            blank = StringsKt.isBlank((CharSequence)code);
         } else {
            blank = true;
         }

         if (!blank) {
            message = data.getCode();
         }
      }

      ToastUtils.showShort((CharSequence)message);
      TextView getCodeView = (TextView)this.findViewCached(R.id.tv_get_code);
      Intrinsics.checkNotNullExpressionValue(getCodeView, "tv_get_code");
      // The button stays disabled until the handler delivers the done message.
      getCodeView.setEnabled(false);
      ((EditText)this.findViewCached(R.id.cet_code)).requestFocus();
      KeyboardUtils.showSoftInput((EditText)this.findViewCached(R.id.cet_code));
      // Starts the countdown at 60. The first tick arrives one second later and shows 59.
      this.countdown = this.totalSeconds;
      this.scheduleTick();
      // Cleared only after the countdown is scheduled, so a new request can be made while the
      // timer runs.
      this.requesting = false;
   }

   @Override
   public void showVerifyError(String msg) {
      Intrinsics.checkNotNullParameter(msg, "msg");
      ToastUtils.showShort(msg);
      this.requesting = false;
   }

   @Override
   protected void onDestroy() {
      // Pending tick messages are removed so the handler stops touching this screen's views once
      // it is destroyed.
      this.countdown = 0;
      this.countdownHandler.removeMessages(this.tickWhat);
      super.onDestroy();
   }

   private final DebouncedClickListener clickListener = (DebouncedClickListener)(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
         Integer viewId;
         if (v != null) {
            viewId = v.getId();
         } else {
            viewId = null;
         }

         // Taps are routed by view id. A null view and any id not handled below are ignored.
         if (viewId != null) {
            int id = viewId;
            if (id != R.id.tv_get_code) {
               if (id != R.id.ib_psw_hide) {
                  if (id != R.id.tv_login_switch) {
                     if (id != R.id.tv_login) {
                        return;
                     }

                     // Checks run in order: the phone through StringUtils.isEmpty and RegexUtils.isMobileSimple, then the field of the
                     // current mode, then the in-flight flag. A failing field check focuses that
                     // field and returns without a request.
                     EditText phoneInput = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_phone);
                     Intrinsics.checkNotNullExpressionValue(phoneInput, "cet_phone");
                     String phone = phoneInput.getText().toString();
                     boolean empty = StringUtils.isEmpty((CharSequence)phone);
                     if (!empty) {
                        boolean valid = RegexUtils.isMobileSimple((CharSequence)phone);
                        if (valid) {
                           EditText codeInput = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_code);
                           Intrinsics.checkNotNullExpressionValue(codeInput, "cet_code");
                           String code = codeInput.getText().toString();
                           EditText pswInput = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_psw);
                           Intrinsics.checkNotNullExpressionValue(pswInput, "cet_psw");
                           String psw = pswInput.getText().toString();
                           boolean codeMode;
                           if (LoginCodeActivity.this.loginType == 1) {
                              codeMode = true;
                           } else {
                              codeMode = false;
                           }

                           if (codeMode) {
                              if (StringUtils.isEmpty((CharSequence)code)) {
                                 EditText codeView = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_code);
                                 codeView.setSelection(code.length());
                                 codeView.requestFocus();
                                 ToastUtils.showShort("请输入验证码");
                                 return;
                              }
                           } else {
                              int type = LoginCodeActivity.this.loginType;
                              boolean pswMode;
                              if (type == 2) {
                                 pswMode = true;
                              } else {
                                 pswMode = false;
                              }

                              if (pswMode) {
                                 if (StringUtils.isEmpty((CharSequence)psw)) {
                                    LoginCodeActivity activity = LoginCodeActivity.this;
                                    EditText pswView = (EditText)activity.findViewCached(R.id.cet_psw);
                                    pswView.setSelection(psw.length());
                                    pswView.requestFocus();
                                    ToastUtils.showShort("请输入密码");
                                    return;
                                 }
                              }
                           }

                           // Checked after the field checks, so an invalid form still gets its
                           // hint toast while a request is running.
                           if (LoginCodeActivity.this.requesting) {
                              return;
                           }

                           LoginCodeActivity.this.requesting = true;
                           LoginCodePresenter presenter = LoginCodeActivity.this.getPresenter();
                           if (presenter != null) {
                              int type = LoginCodeActivity.this.loginType;
                              String secret;
                              // The password is sent in mode 2 and the code in any other mode,
                              // with loginType passed alongside.
                              if (type == 2) {
                                 secret = psw;
                              } else {
                                 secret = code;
                              }

                              presenter.login(phone, secret, LoginCodeActivity.this.loginType);
                           }

                           return;
                        }
                     }

                     // Reached when the phone fails the StringUtils.isEmpty or RegexUtils.isMobileSimple check.
                     EditText phoneView = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_phone);
                     phoneView.setSelection(phone.length());
                     phoneView.requestFocus();
                     ToastUtils.showShort("请输入有效的手机号");
                  } else {
                     // Toggles between the two modes. Any other value is left as it is, and
                     // applyLoginMode then changes nothing.
                     if (LoginCodeActivity.this.loginType == 1) {
                        LoginCodeActivity.this.loginType = 2;
                     } else if (LoginCodeActivity.this.loginType == 2) {
                        LoginCodeActivity.this.loginType = 1;
                     }

                     LoginCodeActivity.this.applyLoginMode();
                  }
               } else {
                  ImageButton toggle = (ImageButton)LoginCodeActivity.this.findViewCached(R.id.ib_psw_hide);
                  Object tag = toggle.getTag();
                  // The tag decides the direction. ic_psw_show switches to visible text, and
                  // ic_psw_hide switches back to masked input.
                  if (Intrinsics.areEqual(tag, R.mipmap.ic_psw_show)) {
                     toggle.setTag(R.mipmap.ic_psw_hide);
                     EditText pswInput = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_psw);
                     Intrinsics.checkNotNullExpressionValue(pswInput, "cet_psw");
                     // 145 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, so the characters show.
                     pswInput.setInputType(145);
                     toggle.setImageResource(R.mipmap.ic_psw_hide);
                     pswInput = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_psw);
                     EditText pswText = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_psw);
                     Intrinsics.checkNotNullExpressionValue(pswText, "cet_psw");
                     // Puts the cursor back at the end of the password after the input type
                     // change.
                     pswInput.setSelection(pswText.getText().length());
                  } else if (Intrinsics.areEqual(tag, R.mipmap.ic_psw_hide)) {
                     toggle.setTag(R.mipmap.ic_psw_show);
                     EditText pswInput = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_psw);
                     Intrinsics.checkNotNullExpressionValue(pswInput, "cet_psw");
                     // 129 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, so the characters
                     // are masked again.
                     pswInput.setInputType(129);
                     toggle.setImageResource(R.mipmap.ic_psw_show);
                     pswInput = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_psw);
                     EditText pswText = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_psw);
                     Intrinsics.checkNotNullExpressionValue(pswText, "cet_psw");
                     pswInput.setSelection(pswText.getText().length());
                  }
               }
            } else {
               EditText phoneInput = (EditText)LoginCodeActivity.this.findViewCached(R.id.cet_phone);
               Intrinsics.checkNotNullExpressionValue(phoneInput, "cet_phone");
               // Only the regex is checked here; the text watcher has already handled empty input.
               boolean validPhone = RegexUtils.isMobileSimple(phoneInput.getText());
               // A code is requested only through the captcha dialog. With a phone that fails RegexUtils.isMobileSimple,
               // the tap does nothing.
               if (validPhone) {
                  // Receives the captcha ticket and random string from the verify dialog
                  final class CaptchaCallback extends Lambda implements Function2 {
                     CaptchaCallback() {
                        // The 2 matches the two arguments invoke receives.
                        super(2);
                     }

                     @Override
                     public Object invoke(Object ticket, Object randstr) {
                        this.onCaptchaVerified((String)ticket, (String)randstr);
                        return Unit.INSTANCE;
                     }

                     public final void onCaptchaVerified(String ticket, String randstr) {
                        Intrinsics.checkNotNullParameter(ticket, "ticket");
                        Intrinsics.checkNotNullParameter(randstr, "randstr");
                        // Ignores a second captcha result while a request is in flight. The flag
                        // is cleared by showVerifyCode or by one of the error callbacks.
                        if (!LoginCodeActivity.this.requesting) {
                           LoginCodeActivity.this.requesting = true;
                           LoginCodePresenter presenter = (LoginCodePresenter)LoginCodeActivity.this.getPresenter();
                           if (presenter != null) {
                              Object phoneView = LoginCodeActivity.this.findViewCached(R.id.cet_phone);
                              Intrinsics.checkNotNullExpressionValue(phoneView, "cet_phone");
                              presenter.sendVerifyCode(((EditText)phoneView).getText().toString(), ticket, randstr);
                           }
                        }

                     }
                  }
                  // A new dialog and callback are created for each tap on the get-code button.
                  SafeVerifyDialog dialog = new SafeVerifyDialog(LoginCodeActivity.this, new CaptchaCallback());
                  dialog.show();
               }
            }
         }

      }
   });
}
