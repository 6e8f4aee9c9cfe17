/*
 * Runs the login entry screen: it gets consent to the user protocol, asks for location,
 * phone-state and storage permissions, and sends a user who is already logged in on to the main
 * tabs. initData is the hub. If consent is already stored in the "app_client" preferences, it
 * ticks the agree box and asks for permissions. Otherwise it shows a protocol dialog that cannot
 * be cancelled, and its agree button stores consent and then continues the same way. Permission
 * results go through onRequestPermissionsResult to EasyPermissions, which calls back
 * onPermissionsGranted or onPermissionsDenied, and both can lead to navigateToMainIfLoggedIn. One
 * debounced listener serves all five clickable views, protocolAgreed gates code login, and
 * onNewIntent can switch the user's company before it runs initData again.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.ProtocolAlertDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.analytics.Analytics;
import com.garvolor.esapp.utils.jpush.JPushManager;
import com.alsabex.base.activity.CommonActivity;

import kotlin.TuplesKt;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public final class LoginIndexActivity extends CommonActivity implements EasyPermissions.PermissionCallbacks {
   /**
    * Passed with the permission request; EasyPermissions hands it back to the callbacks, which
    * here do not check it.
    */
   private static final int permissionRequestCode = 900;
   /**
    * True once consent is stored or the box is ticked on screen; code login needs it, and toggling
    * here never writes it back to preferences.
    */
   private boolean protocolAgreed;
   /**
    * Raw map from view id to view, created lazily by findViewCached.
    */
   private HashMap viewCache;
   /**
    * Shared by the views wired in initListener; it dispatches on the view id, and a null view or
    * an id it does not know does nothing.
    */
   private final DebouncedClickListener clickListener = new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
         Integer id;
         if(v != null) {
            id = v.getId();
         } else {
            id = null;
         }

         // The checks run in order: fl_login_code, then fl_login_wx, then the protocol row, then
         // the protocol text, then the privacy text.
         if(id == null || id.intValue() != R.id.fl_login_code) {
            if(id == null || id.intValue() != R.id.fl_login_wx) {
               if(id == null || id.intValue() != R.id.ll_user_protocol_layout) {
                  Bundle bundle;
                  if(id == null || id.intValue() != R.id.tv_login_protocol) {
                     if(id == null || id.intValue() != R.id.tv_login_privacy) {
                        return;
                     }

                     // The privacy text opens rule.html on the "online" wap base in WebActivity;
                     // the current time in the t parameter makes each URL differ from the one
                     // before.
                     bundle = BundleKt.bundleOf(TuplesKt.to("web_url", ServerUrls.Companion.getWapUrl("online") + "/rule.html?t=" + System.currentTimeMillis()));
                  } else {
                     bundle = BundleKt.bundleOf(TuplesKt.to("web_url", ServerUrls.Companion.getWapUrl("online") + "/user_agreement.html?t=" + System.currentTimeMillis()));
                  }

                  ActivityUtils.startActivity(bundle, WebActivity.class);
               } else {
                  // A tap only flips the in-memory flag and swaps the selected or normal icon; the
                  // stored "user_protocol" value is left as it is.
                  LoginIndexActivity.this.protocolAgreed = !LoginIndexActivity.this.protocolAgreed;
                  ((ImageView)LoginIndexActivity.this.findViewCached(R.id.iv_protocol_agree)).setImageResource(LoginIndexActivity.this.protocolAgreed?R.mipmap.ic_article_input_goods_selected:R.mipmap.ic_article_input_goods_normal);
               }
            } else {
               // fl_login_wx only shows a short toast; no login starts.
               ToastUtils.showShort("待开发");
            }
         } else if(LoginIndexActivity.this.protocolAgreed) {
            ActivityUtils.startActivity(LoginCodeActivity.class);
         } else {
            // Without consent, an alert asks the user to read and accept the protocol first, and
            // its single button just dismisses it.
            final CommonAlertDialog dialog = new CommonAlertDialog(LoginIndexActivity.this);
            CommonAlertDialog.setMessageWithDefaults(dialog, "请阅读并同意《易小店用户协议》、《隐私政策》", 0.0F, null, 0.0F, 0, 30, null);
            dialog.setRightButton(new DebouncedClickListener() {
               @Override
               public void onDebouncedClick(View v) {
                  dialog.dismiss();
               }
            }, "知道了");
            dialog.show();
         }

      }
   };

   /**
    * Initialises analytics with the channel name on every call, then opens MainTabActivity with a
    * fade only when the application reports a login; otherwise the user stays on this screen.
    */
   private final void navigateToMainIfLoggedIn() {
      Analytics.tracker.init(EasyApplication.Companion.getInstance(), AppUtils.Companion.getChannelName());
      EasyApplication.Companion companion = EasyApplication.Companion;
      if(companion.getInstance().isLogin()) {
         ActivityUtils.startActivity(MainTabActivity.class, android.R.anim.fade_in, android.R.anim.fade_out);
      }

   }

   private final void requestLocationAndPhonePermissions() {
      // All three permissions are asked for together under permissionRequestCode, with a rationale
      // dialog in the permissionDialog style.
      PermissionRequest.Builder builder = new PermissionRequest.Builder(this, permissionRequestCode, "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
      builder.setRationale("APP即将申请相关权限，为了正常使用 请允许！");
      builder.setPositiveButtonText("知道了");
      builder.setNegativeButtonText("取消");
      builder.setTheme(R.style.permissionDialog);
      EasyPermissions.requestPermissions(builder.build());
   }

   @Override
   public void onPermissionsDenied(int requestCode, List<String> perms) {
      this.navigateToMainIfLoggedIn();
   }

   @Override
   protected void initData() {
      // Consent stored in the "app_client" SPUtils store skips the protocol dialog on later runs.
      if(SPUtils.getInstance("app_client").getBoolean("user_protocol", false)) {
         this.protocolAgreed = true;
         ((ImageView)this.findViewCached(R.id.iv_protocol_agree)).setImageResource(R.mipmap.ic_article_input_goods_selected);
         this.requestLocationAndPhonePermissions();
      } else {
         final ProtocolAlertDialog dialog = new ProtocolAlertDialog(this);
         // Cannot be cancelled, so the user must press a button; the left button only dismisses
         // it, which leaves consent unset and asks for no permissions.
         dialog.setCancelable(false);
         dialog.setLeftButton(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
               dialog.dismiss();
            }
         }, "暂不使用");
         dialog.setRightButton(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
               dialog.dismiss();
               // Consent is stored before the permission request, so the next initData takes the
               // branch above.
               SPUtils.getInstance("app_client").put("user_protocol", true);
               LoginIndexActivity.this.protocolAgreed = true;
               ((ImageView)LoginIndexActivity.this.findViewCached(R.id.iv_protocol_agree)).setImageResource(R.mipmap.ic_article_input_goods_selected);
               LoginIndexActivity.this.requestLocationAndPhonePermissions();
            }
         }, "同意");
         dialog.show();
      }

   }

   @Override
   protected void initListener() {
      ((FrameLayout)this.findViewCached(R.id.fl_login_code)).setOnClickListener(this.clickListener);
      ((FrameLayout)this.findViewCached(R.id.fl_login_wx)).setOnClickListener(this.clickListener);
      ((LinearLayout)this.findViewCached(R.id.ll_user_protocol_layout)).setOnClickListener(this.clickListener);
      ((TextView)this.findViewCached(R.id.tv_login_protocol)).setOnClickListener(this.clickListener);
      ((TextView)this.findViewCached(R.id.tv_login_privacy)).setOnClickListener(this.clickListener);
   }

   @Override
   protected void initParams(Bundle state) {
   }

   @Override
   protected void initContentView(Bundle state) {
      // The layout must contain every id that is later looked up through findViewCached.
      this.setContentView(R.layout.activity_login_index);
   }

   // Looks a view up once and keeps it for later calls.
   public View findViewCached(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(viewId));
      // A cached null counts as a miss, so an id missing from the layout is searched for again on
      // each call.
      if(view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public void onPermissionsGranted(int requestCode, List<String> perms) {
      // Location alone is enough to start the application's location updates; going on to the main
      // screen also needs phone state and storage. Permissions the user refused are reported
      // through onPermissionsDenied, which also navigates.
      if(EasyPermissions.hasPermissions(this, "android.permission.ACCESS_FINE_LOCATION")) {
         EasyApplication.Companion.getInstance().startLocation();
         if(EasyPermissions.hasPermissions(this, "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.navigateToMainIfLoggedIn();
         }
      }

   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // The company is set on the current user object, and saveUser is called with that same object
      // so the change goes through the application's setter. The push alias is refreshed after the
      // user is updated.
      if(intent != null && intent.getBooleanExtra("param_switch_company", false)) {
         Company company = (Company)intent.getParcelableExtra("param_item");
         EasyApplication.Companion companion = EasyApplication.Companion;
         companion.getInstance().getUser().setInfo(company);
         companion.getInstance().saveUser(companion.getInstance().getUser());
         JPushManager.operator.scheduleAlias();
      }

      // Runs on every new intent, so the consent check and the permission request repeat, for
      // example after a company switch.
      this.initData();
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Forwarding to EasyPermissions with this activity as the receiver is what triggers
      // onPermissionsGranted or onPermissionsDenied.
      EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
   }
}
