package com.garvolor.esapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.R;
import com.garvolor.esapp.Screens;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.ui.activity.CompanyLinkListActivity;
import com.garvolor.esapp.mvp.ui.activity.LoginIndexActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.activity.MessageDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.MessageNoticeSystemListActivity;
import com.garvolor.esapp.mvp.ui.activity.RealNameAuthActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreRankTabActivity;
import com.garvolor.esapp.mvp.ui.activity.VersionInfoActivity;
import com.google.gson.JsonObject;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account jobs: company choice, the main tabs, work dashboard, messages, my account, real-name. */
public class AccountJobsTest extends AppTest {

  private static Activity main() {
    return Robolectric.buildActivity(MainTabActivity.class).setup().get();
  }

  private JsonObject record(String kind, String field, String value) {
    return server.records(kind).stream().filter(o -> value.equals(o.get(field).getAsString())).findFirst().orElseThrow();
  }

  @Test
  public void companyPickedAtLoginOpensTheMainTabsOfThatCompanyAndTheAccountTabSwitchesIt() throws Exception {
    User user = login("13800000002", "654321");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // the login page the user came through stays under the screens it opened
    ActivityController<LoginIndexActivity> index = Robolectric.buildActivity(LoginIndexActivity.class).setup();
    clickInDialog("同意"); // where the user agreed, which is kept
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    Activity list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CompanyLinkListActivity.class)
        .putExtra("param_type", user.getAccount_id()));
    Screens.waitFor(list, "嘉禾商贸有限公司", 5000);
    Screens.click(list, "远山家居有限公司");
    Activity main = Screens.next(2000);
    assertTrue(String.valueOf(main), main instanceof MainTabActivity);
    assertEquals("1002", EasyApplication.Companion.getInstance().getUser().getInfo().getMcid());
    // a company without platform (plat_id 0): the grid offers 一键拨号 and the 积分 group, not 扫码核销;
    // 一键拨号 of a company with dialing, to a user without a seat, says so
    Screens.waitFor(main, "积分商城", 5000);
    assertFalse(Screens.describe(main).contains("扫码核销"));
    Screens.click(main, "一键拨号");
    assertEquals("未分配坐席", toastText());
    Screens.idle(600);
    Screens.click(main, "积分排名");
    Activity rank = Screens.next(2000);
    assertTrue(String.valueOf(rank), rank instanceof ScoreRankTabActivity);
    main.findViewById(R.id.rb_tab_account).performClick();
    Screens.waitFor(main, "远山家居有限公司 到期时间：2029-06-30", 5000);
    // no seat: 未分配坐席 opens the seat details, without a caller number
    Screens.waitFor(main, "未分配坐席", 5000);
    Screens.click(main, "未分配坐席");
    Activity seat = Screens.next(2000);
    Screens.waitFor(seat, "我的主叫号码", 5000);
    assertFalse(Screens.describe(seat), Screens.describe(seat).contains("null"));
    Screens.idle(600); // the tab's taps are debounced

    Screens.click(main, "切换企业");
    Activity links = Screens.next(2000);
    assertTrue(String.valueOf(links), links instanceof CompanyLinkListActivity);
    Screens.waitFor(links, "嘉禾商贸有限公司", 5000);
    Screens.click(links, "嘉禾商贸有限公司");
    Screens.idle(300);
    clickInDialog("确定");
    Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LoginIndexActivity.class.getName(), login.getComponent().getClassName());
    // the system hands the intent to the login page under the tabs only if the manifest makes it single-task
    ActivityInfo mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(login.getComponent(), 0);
    if (mode.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
      index.newIntent(login);
    } else {
      Screens.start(login);
    }
    Activity switched = Screens.next(2000);
    assertTrue(String.valueOf(switched), switched instanceof MainTabActivity);
    switched.findViewById(R.id.rb_tab_account).performClick();
    Screens.waitFor(switched, "嘉禾商贸有限公司 到期时间：2030-12-31", 5000);
    // 王强 is certified: the locked form shows his stored data
    Screens.waitFor(switched, "已认证", 5000);
    Screens.click(switched, "已认证");
    Screens.waitFor(Screens.next(2000), "330203198806152317", 5000);
  }

  @Test
  public void mainTabsShowTheUnreadCountAndAnExpiredLoginGoesBackToLogin() throws Exception {
    login();
    ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
    MainTabActivity main = controller.get();
    Screens.waitFor(main, "tv_main_tab_message_num \"2\"", 5000);
    for (int i = 0; i < 200 && main.getVersionInfo() == null; i++) {
      Screens.idle(25);
    }
    assertEquals("1.0.0", main.getVersionInfo().getVerName());

    server.expireLogins();
    controller.pause().resume();
    Activity next = Screens.next(5000);
    assertTrue(String.valueOf(next), next instanceof LoginIndexActivity);
    assertFalse(EasyApplication.Companion.getInstance().isLogin());
    // the notice stays the last toast: the screens that made the expired calls hear nothing of them
    Screens.idle(500);
    assertEquals("当前登录已失效", toastText());
  }

  @Test
  public void workTabShowsTheServerTasksTheKpiAndTheGridOfThePermissions() throws Exception {
    login();
    // 销售部's target of 4 calls this month, as the KPI form sets it: the 2 calls made are half of it
    Calendar now = Calendar.getInstance();
    Answer<BaseObjResult<Object>> target = new Answer<>();
    ApiClient.Companion.getInstance().getService().setBranchKpi(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1,
        "[{\"kpi_id\":4,\"kpi_num\":\"4\"}]", target);
    assertNull(target.await().failure);
    Activity main = main();
    Screens.waitFor(main, "1/20 外呼任务", 5000);
    Screens.waitFor(main, "外呼次数 2", 5000);
    Screens.waitFor(main, "完成率 50%", 5000);
    String screen = Screens.describe(main);
    // 嘉禾商贸 has a platform: scan verification, no one-key dialing and no points group
    assertTrue(screen, screen.contains("扫码核销") && screen.contains("目标管理") && screen.contains("推广管理"));
    assertFalse(screen, screen.contains("一键拨号") || screen.contains("积分商城"));
  }

  @Test
  public void messageCenterListsTheGroupsAndATapMarksTheNoticeRead() throws Exception {
    login();
    Activity main = main();
    main.findViewById(R.id.rb_tab_message).performClick();
    Screens.waitFor(main, "访客小张查看了您的名片", 5000);
    // each group opens the list of its type, titled with the group's name
    Screens.click(main, "获客消息");
    Activity visits = Screens.next(2000);
    Screens.waitFor(visits, "访客小张查看了您的名片", 5000);
    assertTrue(Screens.describe(visits), Screens.describe(visits).contains("tv_title \"获客消息\"") && Screens.describe(visits).contains("【获客】客户动态"));
    Screens.click(main, "推广消息");
    Activity promo = Screens.next(2000);
    Screens.waitFor(promo, "五月新米品鉴会明天开播", 5000);
    assertFalse(Screens.describe(promo), Screens.describe(promo).contains("未读"));
    Screens.click(promo, "五月新米品鉴会明天开播");
    Activity detail = Screens.next(2000);
    assertTrue(String.valueOf(detail), detail instanceof MessageDetailActivity);
    Screens.waitFor(detail, "[积分]系统通知", 5000);

    Screens.click(main, "坐席消息");
    Activity list = Screens.next(2000);
    assertTrue(String.valueOf(list), list instanceof MessageNoticeSystemListActivity);
    Screens.waitFor(list, "您的坐席套餐将在30天后到期", 5000);
    String seats = Screens.describe(list);
    assertTrue(seats, seats.contains("tv_title \"坐席消息\"") && !seats.contains("访客小张") && !seats.contains("品鉴会"));
    assertTrue(seats, seats.contains("【坐席】系统通知"));
    assertEquals(1, seats.split("未读").length - 1);

    Screens.click(list, "全部已读");
    Screens.idle(300);
    clickInDialog("确定");
    Screens.idle(1500);
    assertEquals(2, record("messages", "message_push_id", "mp1").get("status").getAsInt());
    Activity again = Screens.start(new Intent(list, MessageNoticeSystemListActivity.class).putExtra("param_type", 7));
    Screens.waitFor(again, "您的坐席套餐将在30天后到期", 5000);
    assertFalse(Screens.describe(again), Screens.describe(again).contains("未读"));
  }

  @Test
  public void noticesTappedOneAfterTheOtherBothShowRead() throws Exception {
    login("13800000004", "445566"); // 孙丽 has two unread seat notices
    Activity main = main();
    main.findViewById(R.id.rb_tab_message).performClick();
    Screens.waitFor(main, "坐席消息", 5000);
    Screens.click(main, "坐席消息");
    Activity list = Screens.next(2000);
    Screens.waitFor(list, "您的主叫号码已设置", 5000);
    assertEquals(2, Screens.describe(list).split("未读").length - 1);
    // the second notice is tapped, and back from its detail the first, before the server has answered the first tap
    Screens.click(list, "您的主叫号码已设置");
    Screens.click(list, "您的坐席已开通");
    Screens.idle(1500);
    assertFalse(Screens.describe(list), Screens.describe(list).contains("未读"));
  }

  @Test
  public void accountTabShowsTheServerProfileAndVersionAndLogsOut() throws Exception {
    login();
    Activity main = main();
    main.findViewById(R.id.rb_tab_account).performClick();
    Screens.waitFor(main, "嘉禾商贸有限公司 到期时间：2030-12-31", 5000);
    Screens.waitFor(main, "057188880001", 5000);

    // the card is drawn from the server's images (share QR code, head) and saved
    main.findViewById(R.id.tv_card_share).performClick();
    Screens.waitForDialog("保存到相册", 5000);
    clickInDialog("保存到相册");
    waitForToast("图片已保存到相册");

    Screens.idle(600); // the tab's buttons share one listener that drops taps within 500 ms of the last
    Screens.click(main, "版本信息");
    Activity version = Screens.next(2000);
    assertTrue(String.valueOf(version), version instanceof VersionInfoActivity);
    Screens.waitFor(version, "版本：1.0.0 正式版", 5000);
    Screens.click(version, "检查更新");
    Screens.idle(1500);
    assertEquals("当前已是最新版本", toastText());

    Screens.click(main, "退出登录");
    Screens.idle(300);
    clickInDialog("退出登录");
    Activity login = Screens.next(2000);
    assertTrue(String.valueOf(login), login instanceof LoginIndexActivity);
    assertFalse(EasyApplication.Companion.getInstance().isLogin());
  }

  @Test
  public void realNameAuthShowsTheStoredDataAndSubmitsTheEditForReview() throws Exception {
    login();
    ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
    Activity main = controller.get();
    main.findViewById(R.id.rb_tab_account).performClick();
    Screens.waitFor(main, "已过期", 5000);
    Screens.click(main, "已过期");
    Activity auth = Screens.next(2000);
    assertTrue(String.valueOf(auth), auth instanceof RealNameAuthActivity);
    Screens.waitFor(auth, "330102199001011234", 5000);
    Screens.waitFor(auth, "13800000001", 5000);

    EditText name = auth.findViewById(R.id.et_name);
    name.setText("");
    Screens.click(auth, "保存");
    assertEquals("请输入姓名", toastText());

    name.setText("李娜娜");
    Screens.idle(1100);
    Screens.click(auth, "保存");
    Screens.idle(1500);
    JsonObject account = record("accounts", "account_id", "a1");
    assertEquals("李娜娜", account.get("card_name").getAsString());
    assertEquals("330102199001011234", account.get("card_code").getAsString());
    assertEquals(server.url() + "/img/id-a1-f.png", account.get("card_obverse").getAsString());
    assertTrue(auth.isFinishing());
    controller.pause().resume();
    Screens.waitFor(main, "tv_auth \"审核中\"", 5000);
  }

  /** The text of the latest toast (ToastUtils shows it in a view of its own). */
  static String toastText() {
    android.widget.Toast toast = ShadowToast.getLatestToast();
    if (toast == null) {
      return null;
    }
    String text = ShadowToast.getTextOfLatestToast();
    return text != null ? text : ((android.widget.TextView) find(toast.getView(), null)).getText().toString();
  }

  /** Runs the looper until the latest toast shows the text (a save or an answer may come late). */
  static void waitForToast(String text) throws InterruptedException {
    for (int i = 0; i < 100 && !text.equals(toastText()); i++) {
      Screens.idle(50);
    }
    assertEquals(text, toastText());
  }

  /** Taps the text in the latest dialog. */
  static void clickInDialog(String text) {
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    android.view.View view = find(dialog.getWindow().getDecorView(), text);
    while (!view.isClickable() && view.getParent() instanceof android.view.View) {
      view = (android.view.View) view.getParent();
    }
    view.performClick();
  }

  private static android.view.View find(android.view.View view, String text) {
    if (view instanceof android.widget.TextView && (text == null || text.equals(((android.widget.TextView) view).getText().toString()))) {
      return view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
