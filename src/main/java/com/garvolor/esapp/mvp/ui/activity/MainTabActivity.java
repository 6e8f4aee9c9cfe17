/*
 * Hosts the four main tabs and keeps the signed-in user's data fresh while this screen lives. The
 * presenter's loadUserInfo result comes back through showUserInfo. That method may log the user
 * out, queues a live alert, updates the message badge, posts the user on EventBus, saves the user
 * and schedules the next load, so loading repeats on a timer. onResume also loads, and so does the
 * app coming to the foreground with a different activity on top. The notification alert and the
 * live alert go through one priority DialogQueue, and showVersionInfo pauses that queue while an
 * update dialog is up. The back key needs two presses to exit, and onDestroy cancels pending
 * runnables, dismisses the queue and detaches the fragments.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.MainTabPresenter;
import com.garvolor.esapp.contract.MainTabView;
import com.garvolor.esapp.presenter.MainPresenter;
import com.garvolor.esapp.event.UserInfoHolder;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.model.bean.VersionInfo;
import com.garvolor.esapp.mvp.ui.adapter.BaseFragmentPagerAdapter;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.fragment.AccountFragment;
import com.garvolor.esapp.mvp.ui.fragment.MessageCenterTabFragment;
import com.garvolor.esapp.mvp.ui.fragment.PromoFragment;
import com.garvolor.esapp.mvp.ui.fragment.WorkFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.mvp.ui.widget.MainTab;
import com.garvolor.esapp.utils.DialogQueue;
import com.mob.MobSDK;
import com.alsabex.base.view.activity.BaseActivity;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public final class MainTabActivity extends BaseActivity<MainTabPresenter> implements MainTabView, Utils.OnAppStatusChangedListener {
   /**
    * Back presses in the current three-second window; it is 0 or 1 before the exit.
    */
   private int backPressCount;
   /**
    * Last result of the version check, or null; initData and the update dialog's dismiss listener
    * read it.
    */
   private VersionInfo versionInfo;
   /**
    * Limits the notification alert to one per activity instance.
    */
   private boolean notificationAlertShown;
   private boolean liveAlertShown;
   /**
    * 0 to 3 map to work, promo, message and account; any other value selects nothing.
    */
   private int tabIndex;
   private HashMap viewCache;
   /**
    * Created on the thread that builds the activity; it carries both the back-press reset and the
    * user-info refresh.
    */
   private final Handler handler = new Handler();
   private final Runnable backPressResetRunnable = new Runnable() {
      @Override
      public final void run() {
         MainTabActivity.this.backPressCount = 0;
      }
   };
   // Delay before user info is reloaded.
   private long refreshIntervalMillis = 180000L;
   /**
    * showUserInfo schedules this run, and each load schedules the next one, 180000 ms (3
    * minutes) later. onResume removes a pending run before loading directly, so two timers never
    * run side by side.
    */
   private final Runnable refreshRunnable = new Runnable() {
      @Override
      public final void run() {
         // With a null presenter this tick loads nothing, and because only showUserInfo schedules
         // the next run, the timer stops.
         MainTabPresenter presenter = MainTabActivity.this.getPresenter();
         if(presenter != null) {
            presenter.loadUserInfo();
         }
      }
   };
   /**
    * Orders the startup dialogs; each enqueue call here passes a priority (10 for notifications, 5
    * for live) and two flags.
    */
   private DialogQueue dialogManager = new DialogQueue();
   private final BaseFragmentPagerAdapter tabAdapter;

   public MainTabActivity() {
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      // Creates each tab's fragment on demand from the id of the checked radio button.
      this.tabAdapter = new BaseFragmentPagerAdapter(supportFragmentManager) {
         @Override
         public Fragment getItem(int tabId) {
            Fragment fragment;
            // Keyed by radio button id, not by position; an id it does not know yields an empty
            // Fragment.
            switch(tabId) {
               case R.id.rb_tab_account:
                  fragment = new AccountFragment();
                  break;
               case R.id.rb_tab_message:
                  fragment = new MessageCenterTabFragment();
                  break;
               case R.id.rb_tab_promo:
                  fragment = new PromoFragment();
                  break;
               case R.id.rb_tab_work:
                  fragment = new WorkFragment();
                  break;
               default:
                  fragment = new Fragment();
                  break;
            }
            return fragment;
         }

         @Override
         public int[] getItemIds() {
            // The order is work, promo, message, account, matching tabIndex 0 to 3 in
            // selectCurrentTab.
            return new int[]{R.id.rb_tab_work, R.id.rb_tab_promo, R.id.rb_tab_message, R.id.rb_tab_account};
         }

         @Override
         public int getCount() {
            // The count comes from the MainTab view, so the content view must already be set.
            MainTab tabs = (MainTab)MainTabActivity.this.findViewCached(R.id.mbb_tabs);
            return tabs.getItemCount();
         }
      };
   }

   private final void selectCurrentTab() {
      int index = this.tabIndex;
      MainTab tabs;
      int tabId;
      // For example, tab_index 2 picks rb_tab_message; an index outside 0 to 3 or a missing
      // MainTab view returns without selecting anything.
      if(index != 0) {
         if(index != 1) {
            if(index != 2) {
               if(index != 3) {
                  return;
               }

               tabs = (MainTab)this.findViewCached(R.id.mbb_tabs);
               if(tabs == null) {
                  return;
               }

               tabId = R.id.rb_tab_account;
            } else {
               tabs = (MainTab)this.findViewCached(R.id.mbb_tabs);
               if(tabs == null) {
                  return;
               }

               tabId = R.id.rb_tab_message;
            }
         } else {
            tabs = (MainTab)this.findViewCached(R.id.mbb_tabs);
            if(tabs == null) {
               return;
            }

            tabId = R.id.rb_tab_promo;
         }
      } else {
         tabs = (MainTab)this.findViewCached(R.id.mbb_tabs);
         if(tabs == null) {
            return;
         }

         tabId = R.id.rb_tab_work;
      }

      // Clicks the item so the checked-change listener from initListener instantiates the
      // fragment, which is why initListener registers that listener before it calls this.
      tabs.setItemPerformClick(tabId);
   }

   @Override
   protected void initData() {
      MainTabPresenter presenter = this.getPresenter();
      if(presenter != null) {
         // The version check answers through showVersionInfo.
         presenter.checkVersion();
      }

      EasyApplication.Companion.getInstance().refreshConfig();
      // Only when notifications are off, the activity is not finishing and the alert has not yet
      // been queued.
      if(!this.notificationAlertShown && !NotificationManagerCompat.from(this.getApplicationContext()).areNotificationsEnabled() && !this.isFinishing()) {
         this.notificationAlertShown = true;
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage("检测到您没有打开通知提示功能，将导致无法及时接收重要通知 及 APP操作信息提示，请点击“去设置”给与");
         builder.setNegativeButton("下次再说", DismissOnClickListener.instance);
         builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
               // Opens the system notification settings for this app, then dismisses the dialog.
               com.garvolor.esapp.utils.AppUtils.Companion.openNotificationSettings(MainTabActivity.this);
               dialog.dismiss();
            }
         });
         AlertDialog dialog = builder.create();
         VersionInfo info = this.versionInfo;
         // With no version known, the code counts as 0, so upToDate is true. If both the server
         // code and AppUtils.getAppVersionCode() are 12, it is true as well; a server code of 13 makes it false.
         boolean upToDate = (info != null ? info.getVerCode() : 0) <= AppUtils.getAppVersionCode();
         // Handed to the queue with priority 10 rather than shown directly.
         this.dialogManager.enqueue(dialog, 10, false, upToDate);
      }

   }

   @Override
   protected void initListener() {
      ((MainTab)this.findViewCached(R.id.mbb_tabs)).setBottomItemCheckedListener(new RadioGroup.OnCheckedChangeListener() {
         @Override
         public final void onCheckedChanged(RadioGroup group, int checkedId) {
            BaseFragmentPagerAdapter adapter = MainTabActivity.this.tabAdapter;
            FrameLayout container = (FrameLayout)MainTabActivity.this.findViewCached(R.id.fl_container);
            adapter.instantiateItem(container, checkedId);
         }
      });
      this.selectCurrentTab();
   }

   @Override
   protected void initParams(Bundle state) {
      // Defaults to tab 0, the work tab, when the extra is absent.
      this.tabIndex = this.getIntent().getIntExtra("tab_index", 0);
      // Reports policy consent to MobSDK as granted.
      MobSDK.submitPolicyGrantResult(true, null);
      // Registers for foreground and background events; onDestroy unregisters it.
      AppUtils.registerAppStatusChangedListener(this);
   }

   @Override
   protected void initContentView(Bundle state) {
      this.setContentView(R.layout.activity_main_tab);
   }

   // Looks a view up once and keeps it for later calls.
   public View findViewCached(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(viewId));
      if(view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public void showUserInfo(final User user) {
      EasyApplication.Companion companion = EasyApplication.Companion;
      EasyApplication application = companion.getInstance();
      if(user != null) {
         // A null open_recruit also counts as closed. With powers_level "3", the user is logged
         // out and sent back to login. The return skips saveUser and the next refresh.
         boolean recruitClosed = !Intrinsics.areEqual(user.getOpen_recruit(), "1");
         if(recruitClosed && Intrinsics.areEqual(user.getPowers_level(), "3")) {
            ToastUtils.showShort("推广功能已关闭无法进入APP");
            companion.getInstance().logout();
            ActivityUtils.startActivity(LoginIndexActivity.class, android.R.anim.fade_in, android.R.anim.fade_out);
            return;
         }

         // The live alert is offered once per instance. It needs a non-blank manager_live_id or
         // live_id, and ActivityUtils.getTopActivity() must be a MainTabActivity.
         if(!this.liveAlertShown) {
            String managerLiveId = user.getManager_live_id();
            boolean hasLive = managerLiveId != null && !StringsKt.isBlank(managerLiveId);
            if(!hasLive) {
               String liveId = user.getLive_id();
               hasLive = liveId != null && !StringsKt.isBlank(liveId);
            }

            // The alert is shown only while this screen is on top and not finishing.
            if(hasLive && !this.isFinishing() && ActivityUtils.getTopActivity() instanceof MainTabActivity) {
               this.liveAlertShown = true;
               final CommonAlertDialog dialog = new CommonAlertDialog(this);
               CommonAlertDialog.setMessageWithDefaults(dialog, "您当前有已开启的直播，是否立即前往查看？", 0.0F, null, 0.0F, 0, 30, null);
               dialog.setLeftButton(new DebouncedClickListener() {
                  @Override
                  public void onDebouncedClick(View v) {
                     dialog.dismiss();
                  }
               }, "稍后前往");
               dialog.setRightButton(new DebouncedClickListener() {
                  @Override
                  public void onDebouncedClick(View v) {
                     dialog.dismiss();
                     // The owner opens live_id and everyone else opens manager_live_id, falling
                     // back to the other one when that id is blank.
                     boolean owner = EasyApplication.Companion.getInstance().isAuthorityEnable();
                     String detailId = owner ? user.getLive_id() : user.getManager_live_id();
                     if(detailId == null || StringsKt.isBlank(detailId)) {
                        detailId = owner ? user.getManager_live_id() : user.getLive_id();
                     }
                     ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", detailId)), LivePlanDetailActivity.class);
                  }
               }, "立即前往");
               // Queued with priority 5.
               this.dialogManager.enqueue(dialog, 5, false, true);
            }
         }

         ((MainTab)this.findViewCached(R.id.mbb_tabs)).setMessageNum(user.getMessage());
         // Other screens get the fresh user as a UserInfoHolder on the default EventBus.
         EventBus.getDefault().post(new UserInfoHolder(user));
      }

      // Also reached with a null user, so saveUser receives null and the refresh is still
      // rescheduled.
      application.saveUser(user);
      // Removing the pending run first keeps a single scheduled refresh even when loads overlap.
      this.handler.removeCallbacks(this.refreshRunnable);
      this.handler.postDelayed(this.refreshRunnable, this.refreshIntervalMillis);
   }

   /**
    * Used by the update dialog's dismiss listener to resume the queue.
    */
   public final DialogQueue getDialogManager() {
      return this.dialogManager;
   }

   @Override
   public void onBackground(Activity activity) {
   }

   public final VersionInfo getVersionInfo() {
      return this.versionInfo;
   }

   @Override
   protected MainTabPresenter createPresenter() {
      return new MainPresenter(this);
   }

   public final void setVersionInfo(VersionInfo versionInfo) {
      this.versionInfo = versionInfo;
   }

   @Override
   public void onForeground(Activity activity) {
      // Loads only when the foreground activity's local class name differs from this one's; a null
      // activity compares as null and loads. When this activity itself returns, onResume loads
      // instead.
      if(!Intrinsics.areEqual(this.getLocalClassName(), activity != null?activity.getLocalClassName():null)) {
         MainTabPresenter presenter = this.getPresenter();
         if(presenter != null) {
            presenter.loadUserInfo();
         }
      }

   }

   @Override
   public void showVersionInfo(VersionInfo versionInfo) {
      if(versionInfo != null) {
         // An update starts only when the server verCode is greater than AppUtils.getAppVersionCode(). The queued
         // dialog is dismissed first so it does not overlap the update dialog.
         if(AppUtils.getAppVersionCode() < versionInfo.getVerCode()) {
            this.dialogManager.dismissCurrent(false);
            DownloadManager manager = DownloadManager.getInstance(this);
            // Forced upgrade exactly when isConstraint is 1.
            UpdateConfiguration configuration = new UpdateConfiguration().setForcedUpgrade(versionInfo.isConstraint() == 1)
                  .setDialogButtonColor(this.getResources().getColor(R.color.color_main))
                  .setDialogImage(R.mipmap.ic_new_version_top)
                  .setDialogDismissListener(new DialogInterface.OnDismissListener() {
               @Override
               public final void onDismiss(DialogInterface dialog) {
                  VersionInfo info = MainTabActivity.this.getVersionInfo();
                  // Only after a non-forced update (isConstraint 0) is versionInfo cleared and the
                  // queue's current dialog shown again; a forced one leaves the queue paused.
                  if(info != null && info.isConstraint() == 0) {
                     MainTabActivity.this.setVersionInfo(null);
                     MainTabActivity.this.getDialogManager().showCurrent();
                  }
               }
            });
            // The APK is saved as yixiaodian.apk and shared through the file provider authority;
            // the toast for an already newer version is off.
            manager.setApkName("yixiaodian.apk").setSmallIcon(R.mipmap.ic_launcher)
                  .setApkVersionCode(versionInfo.getVerCode()).setApkVersionName(versionInfo.getVerName())
                  .setApkDescription(versionInfo.getRemark()).setApkUrl(versionInfo.getAppUrl()).setShowNewerToast(false)
                  .setAuthorities("com.garvolor.esapp.file_provider_path").setConfiguration(configuration)
                  .download();
         }
      }

      // Stored even when it is null or not newer, replacing the earlier value.
      this.versionInfo = versionInfo;
   }

   @Override
   protected void onDestroy() {
      // Both runnables are removed so neither runs against a destroyed activity.
      this.handler.removeCallbacks(this.backPressResetRunnable);
      this.handler.removeCallbacks(this.refreshRunnable);
      // Passes true here, unlike the false used before an update dialog.
      this.dialogManager.dismissCurrent(true);
      this.tabAdapter.detachAllFragments();
      AppUtils.unregisterAppStatusChangedListener(this);
      super.onDestroy();
   }

   // Back must be pressed twice within three seconds to leave the app.
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back: the first press is counted and consumed, and a reset after
      // 3000 ms sets the count back to 0. A second press within that time cancels the reset before
      // ActivityUtils.finishAllActivities() and still reaches super.onKeyDown.
      if(keyCode == KeyEvent.KEYCODE_BACK) {
         int count = this.backPressCount;
         if(count < 1) {
            this.backPressCount = count + 1;
            ToastUtils.showShort("再按一次退出");
            this.handler.postDelayed(this.backPressResetRunnable, 3000L);
            return true;
         }

         this.handler.removeCallbacks(this.backPressResetRunnable);
         ToastUtils.cancel();
         ActivityUtils.finishAllActivities();
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // A new intent without tab_index keeps the current index, and the tab is then clicked again.
      this.tabIndex = intent != null ? intent.getIntExtra("tab_index", this.tabIndex) : this.tabIndex;
      this.selectCurrentTab();
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The pending timer is cancelled because this load's showUserInfo will schedule a fresh one;
      // with a null presenter no load happens and the timer stays cancelled.
      this.handler.removeCallbacks(this.refreshRunnable);
      MainTabPresenter presenter = this.getPresenter();
      if(presenter != null) {
         presenter.loadUserInfo();
      }

   }
}
