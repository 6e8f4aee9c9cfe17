/*
 * Robolectric tests drive the app's live-streaming and short-video screens against a stub server,
 * checking both what each screen shows and what the server's records hold after each tap. Most
 * tests enter through openFromWorkGrid, which logs in, opens the main tab, taps a work-grid item
 * and checks which activity opened. Server-side effects are read back with record, which looks up
 * one stored JSON record by a key field. Dialog taps go through tapInDialog, which always acts on
 * the most recently shown dialog, so each tap must follow the dialog it targets. find searches a
 * view tree for the first view of a given class.
 */
package com.garvolor.esapp.jobs;

import static com.garvolor.esapp.jobs.GoodsJobsTest.inRow;
import static com.garvolor.esapp.jobs.GoodsJobsTest.tapInPopup;
import static com.garvolor.esapp.jobs.GoodsJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.R;
import com.garvolor.esapp.Screens;
import com.contrarywind.view.WheelView;
import com.garvolor.esapp.mvp.ui.activity.LiveCameraPusherActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveCountManageActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveSchoolDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveSchoolListActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveSpaceHistoryActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveSpaceInfoActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveSpacePayActivity;
import com.garvolor.esapp.mvp.ui.activity.ShortVideoInputActivity;
import com.garvolor.esapp.mvp.ui.activity.ShortVideoListActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveHistoryListActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveManageActivity;
import com.garvolor.esapp.mvp.ui.activity.LivePlanDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.LivePlanInputActivity;
import com.garvolor.esapp.mvp.ui.activity.LiveTabActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.List;

import stubserver.StubServer;

/** The live and short-video jobs from the work tab's grid, on the stub server's records. */
@Config(qualifiers = "w360dp-h1600dp")
public class LiveJobsTest extends AppTest {

  /**
   * Logs in with the default account, then builds MainTabActivity through create, start and
   * resume. It waits up to 5 s for the grid label, taps it, and takes the activity started within
   * 2 s. The class check uses that activity's string as its message, so a failure shows what
   * opened instead, including null.
   */
  private Activity openFromWorkGrid(String item, Class<?> expected) throws Exception {
    login();
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.waitFor(main, item, 5000);
    Screens.click(main, item);
    Activity next = Screens.next(2000);
    assertTrue(String.valueOf(next), expected.isInstance(next));
    return next;
  }

  private JsonObject record(String kind, String key, String id) {
    // Records without the key field are skipped before getAsString is called. The first record
    // whose value as a string equals id is returned, or null when none match; the short-video test
    // relies on that null to prove a deletion.
    return server.records(kind).stream().filter(o -> o.has(key) && id.equals(o.get(key).getAsString())).findFirst().orElse(null);
  }

  private static void tapInDialog(int id) {
    // findViewById returns null when the latest dialog has no such id, so a tap aimed at the wrong
    // dialog fails with a NullPointerException rather than being silently skipped.
    ShadowDialog.getLatestDialog().findViewById(id).performClick();
  }

  @Test
  public void liveManageListsThePlansAndTheDetailCancelsOne() throws Exception {
    Activity manage = openFromWorkGrid("直播", LiveManageActivity.class);
    // a plan's row shows its introduction
    Screens.waitFor(manage, "产地直发，现场品鉴", 5000);
    // The manage screen lists only plans that are not over; the ended plan appears only in the
    // history screen, as the next test checks.
    assertTrue("ended lives are in the history", !Screens.describe(manage).contains("饮品限时折扣"));
    // The quoted form matches how Screens.describe renders a view's id together with its text; the
    // coupon check below relies on the same format.
    Screens.waitFor(manage, "#tv_look_num \"230\"", 5000);
    assertTrue(Screens.describe(manage).contains("观看人次"));

    Screens.click(manage, "产地直发，现场品鉴");
    Activity detail = Screens.next(2000);
    assertTrue(String.valueOf(detail), detail instanceof LivePlanDetailActivity);
    Screens.waitFor(detail, "产地直发，现场品鉴", 5000);
    // the plan's coupons: a 满减 and a 折扣 coupon, each read by its type
    Screens.waitFor(detail, "已选1张", 5000);
    // The coupon row opens its own screen, where each coupon's tips line is checked.
    detail.findViewById(R.id.tv_live_coupon).performClick();
    Activity coupons = Screens.next(2000);
    Screens.waitFor(coupons, "直播专享8折", 5000);
    String shown = Screens.describe(coupons);
    assertTrue(shown, shown.contains("#tv_coupon_tips \"满100减10\"") && shown.contains("#tv_coupon_tips \"折扣劵\""));

    Screens.idle(600); // the detail's taps are debounced
    // The header button opens a menu dialog; its first item opens a second, confirming dialog, and
    // tapInDialog then acts on that newer dialog.
    detail.findViewById(R.id.tx_right).performClick();
    Dialog menu = ShadowDialog.getLatestDialog();
    assertEquals("取消直播", ((TextView) menu.findViewById(R.id.tv_one)).getText().toString());
    menu.findViewById(R.id.tv_one).performClick();
    tapInDialog(R.id.tv_right);
    Screens.idle(1500);
    assertEquals("取消成功", toast());
    // Status 5 is what the stub server stores for plan lv1 after the cancel request.
    assertEquals(5, record("lives", "live_id", "lv1").get("status").getAsInt());
    // 我的直播 lists the cancelled plan; its detail reads 已取消 and may be deleted
    Screens.click(manage, "我的直播");
    Activity history = Screens.next(2000);
    Screens.waitFor(history, "已取消", 5000);
    // Tapping the 已取消 label opens that plan's detail from the history list.
    Screens.click(history, "已取消");
    Activity cancelled = Screens.next(2000);
    Screens.waitFor(cancelled, "直播已取消", 5000);
    // For a cancelled plan the same header menu offers deletion in place of cancellation.
    cancelled.findViewById(R.id.tx_right).performClick();
    assertEquals("删除直播", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_one)).getText().toString());
  }

  @Test
  public void liveManageHeaderOpensTheHistoryAndGatesCreation() throws Exception {
    Activity manage = openFromWorkGrid("直播", LiveManageActivity.class);
    Screens.waitFor(manage, "产地直发，现场品鉴", 5000);
    Screens.click(manage, "我的直播");
    Activity history = Screens.next(2000);
    assertTrue(String.valueOf(history), history instanceof LiveHistoryListActivity);
    Screens.waitFor(history, "饮品限时折扣", 5000);

    // 13800000001's real-name check has expired: creating a live asks to renew it
    Screens.idle(600);
    // The tap goes back to the manage screen, which is still alive under the history screen.
    Screens.click(manage, "创建直播");
    Dialog renew = ShadowDialog.getLatestDialog();
    assertTrue(GoodsJobsTest.texts(renew.getWindow().getDecorView()).contains("您的帐号实名认证已过期，请前往更新~"));
    // No activity starts within 300 ms: the renewal dialog replaces the creation form.
    assertNull(Screens.next(300));
  }

  @Test
  public void liveTabsCheckAPlansPasswordOnTheServer() throws Exception {
    // password plans of which 孙丽 (客厅软装搭配课, to come) and 王强 (四月饮品专场, ended) are neither owner nor admin
    // the history screen asks as well (is_pwd "1" tells only of a password this user entered before)
    login("13800000002", "654321");
    // The history screen is built directly, without going through the work grid.
    Activity history = Robolectric.buildActivity(LiveHistoryListActivity.class).setup().get();
    Screens.waitFor(history, "饮品限时折扣", 5000);
    Screens.click(history, "饮品限时折扣");
    // Tapping a password plan opens no detail; a password dialog appears instead.
    assertNull(Screens.next(1500));
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_psw));
    // Each row holds a phone, a password, the tab to open and the plan title to tap; one user
    // reaches an upcoming plan, the other an ended one.
    for (String[] c : new String[][] {{"13800000004", "445566", "直播计划", "一套沙发三种搭法"}, {"13800000002", "654321", "历史记录", "饮品限时折扣"}}) {
      login(c[0], c[1]);
      Activity tabs = Robolectric.buildActivity(LiveTabActivity.class).setup().get();
      Screens.click(tabs, c[2]);
      Screens.waitFor(tabs, c[3], 5000);
      Screens.click(tabs, c[3]);
      ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psw)).setText("1234");
      // The wrong password 1234 is rejected: no screen opens and a toast reports it.
      tapInDialog(R.id.tv_ok);
      assertNull(Screens.next(1500));
      assertEquals("密码错误", toast());
      // Tapping the plan again reopens the password dialog, and 8888 is accepted, opening the
      // plan's detail.
      Screens.click(tabs, c[3]);
      ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psw)).setText("8888");
      tapInDialog(R.id.tv_ok);
      Activity detail = Screens.next(2000);
      assertTrue(String.valueOf(detail), detail instanceof LivePlanDetailActivity);
    }
  }

  @Test
  public void livePlanFormAsksForTitleIntroAndCoverInTurn() throws Exception {
    // 13800000002 is real-name certified and has a free live: the header's 创建直播 opens the form
    login("13800000002", "654321");
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.waitFor(main, "直播", 5000);
    Screens.click(main, "直播");
    Activity manage = Screens.next(2000);
    Screens.waitFor(manage, "创建直播", 5000);
    Screens.click(manage, "创建直播");
    Activity form = Screens.next(2000);
    assertTrue(String.valueOf(form), form instanceof LivePlanInputActivity);
    // Gives the form time to finish opening before the first tap.
    Screens.idle(1000);
    // Each tap on next with a field still empty toasts the first missing one, in the order title,
    // introduction, cover.
    form.findViewById(R.id.tv_next).performClick();
    assertEquals("请输入直播标题", toast());
    ((EditText) form.findViewById(R.id.et_input_title)).setText("六月新品发布");
    // The waits between taps let each tap pass the screen's debounce.
    Screens.idle(600);
    form.findViewById(R.id.tv_next).performClick();
    assertEquals("请输入直播简介内容", toast());
    ((EditText) form.findViewById(R.id.et_input_desc)).setText("新品首发");
    Screens.idle(600);
    form.findViewById(R.id.tv_next).performClick();
    assertEquals("请添加直播封面", toast());
    // With no cover the form never submits, so no live with that title reaches the server.
    assertTrue(server.records("lives").stream().noneMatch(l -> "六月新品发布".equals(l.get("name").getAsString())));
  }

  @Test
  public void thePusherPresentsGoodsAndEndsTheLive() throws Exception {
    login();
    // Starts the plan's detail directly by Intent, with the plan id lv1 in param_detail.
    Activity detail = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LivePlanDetailActivity.class)
        .putExtra("param_detail", "lv1"));
    Screens.waitFor(detail, "产地直发，现场品鉴", 5000);
    // This button starts the camera pusher for the plan.
    detail.findViewById(R.id.tv_crate_live).performClick();
    Activity pusher = Screens.next(2000);
    assertTrue(String.valueOf(pusher), pusher instanceof LiveCameraPusherActivity);
    Screens.waitFor(pusher, "五月新米品鉴会", 5000);
    // the room reports the start as it opens and shows the push address the start answers
    Screens.waitFor(pusher, "推流地址：rtmp://127.0.0.1/live/lv1", 5000);
    // Opening the room moves lv1 to status 2 on the server.
    assertEquals(2, record("lives", "live_id", "lv1").get("status").getAsInt());

    pusher.findViewById(R.id.iv_live_goods).performClick();
    Screens.idle(1500);
    // The goods list shows as a popup window rather than an activity, so its content view is taken
    // from the application's latest popup.
    View goodsRoot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    inRow(goodsRoot, "山泉水24瓶", R.id.tv_goods_speak).performClick();
    Screens.idle(1500);
    // Tapping the explain button in a goods row stores that goods' id, here p2, on the live.
    assertEquals("p2", record("lives", "live_id", "lv1").get("explain_goods_id").getAsString());

    pusher.findViewById(R.id.iv_live_close).performClick();
    // Closing the live asks for confirmation; after it the server holds status 3 for lv1.
    tapInDialog(R.id.tv_right);
    Screens.idle(1500);
    assertEquals(3, record("lives", "live_id", "lv1").get("status").getAsInt());
    // the summary shows how long the live ran, as the server counted it
    TextView length = ShadowDialog.getLatestDialog().findViewById(R.id.tvTimeLength);
    // Polls up to 200 times at 25 ms, about 5 s in all, while the text still starts with "0" and a
    // newline, the value shown before the server's duration arrives.
    for (int i = 0; i < 200 && length.getText().toString().startsWith("0\n"); i++) {
      Screens.idle(25);
    }
    // The duration must read as two digits each of hours, minutes and seconds, then a newline and
    // the label, for example 00:12:05.
    assertTrue(length.getText().toString(), length.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d\n直播时长"));
    // the plan's detail shows the live as ended
    Screens.waitFor(detail, "查看回放", 5000);
  }

  @Test
  public void liveSpaceShowsTheQuotaAllotsLivesAndNeverCompletesAPayment() throws Exception {
    Activity manage = openFromWorkGrid("直播", LiveManageActivity.class);
    Screens.waitFor(manage, "直播空间", 5000);
    Screens.click(manage, "直播空间");
    Activity space = Screens.next(2000);
    assertTrue(String.valueOf(space), space instanceof LiveSpaceInfoActivity);
    Screens.waitFor(space, "四月饮品专场", 5000);
    // The space screen reports 7 lives already allotted to employees.
    Screens.waitFor(space, "已分配次数 7", 5000);

    space.findViewById(R.id.tv_live_manage).performClick();
    Activity counts = Screens.next(2000);
    assertTrue(String.valueOf(counts), counts instanceof LiveCountManageActivity);
    Screens.waitFor(counts, "王强", 5000);
    // Tapping the row's option button opens a wheel picker for that employee's allotment.
    inRow(counts.getWindow().getDecorView(), "王强", R.id.tv_option).performClick();
    Screens.idle(300);
    WheelView wheel = find(counts.getWindow().getDecorView(), WheelView.class);
    // Wheel index 5 yields an allotment of 5, as the assertion on employee u12's live_total
    // expects.
    wheel.setCurrentItem(5);
    Screens.click(counts, "确定");
    Screens.idle(1500);
    assertEquals("提交成功", toast());
    assertEquals(5, record("employees", "user_id", "u12").get("live_total").getAsInt());
    Screens.waitFor(counts, "#tv_done_balance \"5\"", 5000); // 剩余 is the count given

    Screens.idle(600);
    Screens.click(space, "使用记录");
    Activity history = Screens.next(2000);
    assertTrue(String.valueOf(history), history instanceof LiveSpaceHistoryActivity);
    Screens.waitFor(history, "四月饮品专场", 5000);
    // the time sort orders the records and keeps them all
    Screens.click(history, "结束时间");
    // Waits for the list to reload after the sort before checking that the record is still listed.
    GoodsJobsTest.awaitReload(history);
    assertTrue(Screens.describe(history), Screens.describe(history).contains("四月饮品专场"));

    Screens.idle(600);
    // Recharge opens the payment screen for extra live space.
    space.findViewById(R.id.tv_space_recharge).performClick();
    Activity pay = Screens.next(2000);
    assertTrue(String.valueOf(pay), pay instanceof LiveSpacePayActivity);
    Screens.waitFor(pay, "优惠价0.99元", 5000);
    Screens.click(pay, "微信支付");
    Screens.idle(1500);
    // the order is placed; WeChat pay (its SDK) finds no WeChat app here: the payment never completes
    assertEquals("请先安装微信", toast());
    // WeChat answers the pay request as done (WXPayEntryActivity posts its answer): the order stays unpaid
    PayResp done = new PayResp();
    done.errCode = BaseResp.ErrCode.ERR_OK;
    EventBus.getDefault().post(done);
    Screens.idle(1500);
    assertEquals("订单未支付", toast());
    // The screen stays open and the first order's pay_status stays "0".
    assertTrue(!pay.isFinishing());
    assertEquals("0", server.records("orders").get(0).get("pay_status").getAsString());
  }

  @Test
  public void liveScreensOfflineOfferARetry() throws Exception {
    login();
    // With the server stopped, every request made by these screens fails.
    server.stop();
    // Each of these screens shows its retry button once its first load fails.
    for (Class<? extends Activity> screen : List.of(LiveHistoryListActivity.class, LiveCountManageActivity.class, LiveSpaceHistoryActivity.class)) {
      Activity offline = Robolectric.buildActivity(screen).setup().get();
      Screens.idle(1500);
      assertTrue(Screens.describe(offline), offline.findViewById(R.id.btn_retry).isShown());
    }
    // The space screen is kept in a variable so its retry button can be tapped after the server is
    // back.
    Activity space = Robolectric.buildActivity(LiveSpaceInfoActivity.class).setup().get();
    Screens.idle(1500);
    assertTrue(Screens.describe(space), space.findViewById(R.id.btn_retry).isShown());

    // back online, the retry loads the screen
    server = StubServer.start(URI.create(server.url()).getPort());
    login();
    space.findViewById(R.id.btn_retry).performClick();
    Screens.idle(1500);
    // After a successful retry the button hides and the quota text appears.
    assertTrue(!space.findViewById(R.id.btn_retry).isShown());
    assertTrue(Screens.describe(space).contains("总流量 50MB"));
  }

  @Test
  public void liveSchoolListsTheTutorialsAndShowsOne() throws Exception {
    Activity school = openFromWorkGrid("直播课堂", LiveSchoolListActivity.class);
    Screens.waitFor(school, "如何提高直播间转化", 5000);
    Screens.click(school, "直播前的三项准备");
    Activity detail = Screens.next(2000);
    assertTrue(String.valueOf(detail), detail instanceof LiveSchoolDetailActivity);
    Screens.idle(1500);
    WebView web = find(detail.getWindow().getDecorView(), WebView.class);
    // The tutorial body reaches the WebView through loadDataWithBaseURL, so the check reads the
    // HTML data that Robolectric's shadow recorded rather than a URL.
    assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("一、选好主推商品"));
  }

  @Test
  public void shortVideosAreSetOnTopEditedAndDeleted() throws Exception {
    Activity videos = openFromWorkGrid("短视频", ShortVideoListActivity.class);
    Screens.waitFor(videos, "门店探访", 5000);
    inRow(videos.getWindow().getDecorView(), "门店探访", R.id.iv_opt).performClick();
    // The popup's top action sets is_top to 1 on video sv2.
    tapInPopup(R.id.tv_goods_top);
    Screens.idle(1500);
    assertEquals("操作成功", toast());
    assertEquals(1, record("videos", "short_live_id", "sv2").get("is_top").getAsInt());

    Screens.idle(600);
    inRow(videos.getWindow().getDecorView(), "新米开仓", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_edit);
    Activity edit = Screens.next(2000);
    assertTrue(String.valueOf(edit), edit instanceof ShortVideoInputActivity);
    // Waits for the video's current text to load so the form is filled before the title is
    // replaced.
    Screens.waitFor(edit, "今年第一批新米", 5000);
    ((EditText) edit.findViewById(R.id.et_video_title)).setText("新米开仓直击");
    Screens.click(edit, "完成");
    Screens.idle(1500);
    assertEquals("修改成功", toast());
    assertEquals("新米开仓直击", record("videos", "short_live_id", "sv1").get("name").getAsString());

    Screens.waitFor(videos, "新米开仓直击", 5000);
    Screens.idle(600);
    inRow(videos.getWindow().getDecorView(), "门店探访", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_up_del);
    // In this delete dialog the confirming button is tv_left, unlike the cancel dialog above,
    // which confirmed with tv_right.
    tapInDialog(R.id.tv_left);
    Screens.idle(1500);
    assertEquals("删除成功", toast());
    // A null record shows that sv2 is gone from the server.
    assertNull(record("videos", "short_live_id", "sv2"));
  }

  /**
   * Searches depth-first in pre-order: the view itself is returned when it matches, otherwise the
   * first match among its children in child order. A view that is not a ViewGroup ends the loop at
   * once, and null means no view of that class exists in the tree.
   */
  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
