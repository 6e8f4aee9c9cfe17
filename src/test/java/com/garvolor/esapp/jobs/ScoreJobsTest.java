package com.garvolor.esapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.R;
import com.garvolor.esapp.Screens;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.activity.PromoManageListActivity;
import com.garvolor.esapp.mvp.ui.activity.PromoPublishActivity;
import com.garvolor.esapp.mvp.ui.activity.PromoPublishDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.PromoRecruitCheckListActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreRankTabActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreShopActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreTaskActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The promotion team and points jobs on the stub server's records, as 李娜 (powers_level 3) or as 王强 in 远山家居, a company without platform. */
public class ScoreJobsTest extends AppTest {

  private JsonObject record(String kind, String field, String value) {
    return server.records(kind).stream().filter(o -> value.equals(o.get(field).getAsString())).findFirst().orElseThrow();
  }

  /** The screen the work grid's item opens. */
  private static Activity fromGrid(String item) throws Exception {
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.waitFor(main, item, 5000);
    Screens.click(main, item);
    return Screens.next(2000);
  }

  @Test
  @Config(qualifiers = "h780dp") // a phone's height: the team list shows its three members
  public void promoTeamShowsMembersRecruitAndReviewsApplicants() throws Exception {
    login();
    Activity manage = fromGrid("推广管理");
    assertTrue(String.valueOf(manage), manage instanceof PromoManageListActivity);
    Screens.waitFor(manage, "王强", 5000);
    Screens.waitFor(manage, "65 浏览", 5000);
    waitForOrder(manage, "李娜", "赵敏"); // 团队人数
    manage.findViewById(R.id.tv_filter).performClick();
    ClientJobsTest.pick(manage, 1);
    waitForOrder(manage, "赵敏", "李娜"); // 团队积分: 赵敏's 50 points of 40 days ago, 李娜's 20 of yesterday
    Screens.idle(600);
    manage.findViewById(R.id.tv_filter_time).performClick();
    ClientJobsTest.pick(manage, 1);
    waitForOrder(manage, "李娜", "赵敏"); // 昨天
    Screens.idle(600);
    manage.findViewById(R.id.tv_sort).performClick();
    waitForOrder(manage, "赵敏", "李娜"); // 正序

    Activity team = fromGrid("推广团队");
    assertTrue(String.valueOf(team), team instanceof ScoreRankTabActivity);
    Screens.waitFor(team, "推广团队贡献值", 5000);
    Screens.waitFor(team, "tv_message_num \"2\"", 5000); // the two pending applicants: the recruitment has loaded
    Screens.click(team, "推广大使");
    Activity detail = Screens.next(2000);
    assertTrue(String.valueOf(detail), detail instanceof PromoPublishDetailActivity);
    Screens.waitFor(detail, "招募推广合伙人", 5000);

    Screens.idle(600);
    Screens.click(team, "申请列表");
    Activity applicants = Screens.next(2000);
    assertTrue(String.valueOf(applicants), applicants instanceof PromoRecruitCheckListActivity);
    Screens.waitFor(applicants, "钱多多", 5000);
    // 钱多多 and 周全 wait (同意, 拒绝), 孙悟 has passed
    String shown = Screens.describe(applicants);
    assertTrue(shown, shown.contains("已通过") && !shown.contains("已拒绝"));
    applicants.findViewById(R.id.tv_agree).performClick();
    Screens.idle(300);
    AccountJobsTest.clickInDialog("确定");
    Screens.idle(1500);
    assertEquals("2", record("applicants", "applicant_id", "ap1").get("status").getAsString());
    Screens.click(applicants, "拒绝");
    Dialog refuse = Screens.waitForDialog("拒绝原因", 5000);
    ((EditText) refuse.findViewById(R.id.et_psw)).setText("名额已满");
    AccountJobsTest.clickInDialog("发送");
    AccountJobsTest.waitForToast("已拒绝");
    assertEquals("3", record("applicants", "applicant_id", "ap3").get("status").getAsString());
    applicants.finish();
    Screens.idle(600);
    Screens.click(team, "申请列表");
    Activity again = Screens.next(2000);
    Screens.waitFor(again, "已拒绝", 5000); // 周全, as the server keeps it
  }

  @Test
  public void scoreRankListsTheEmployeesByTheirPoints() throws Exception {
    login();
    Activity rank = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ScoreRankTabActivity.class));
    Screens.waitFor(rank, "积分排行", 5000);
    Screens.waitFor(rank, "王强", 5000);
    Screens.waitFor(rank, "我的排名：1", 5000);
  }

  /** 王强 in 远山家居 shares goods: 每日任务 counts the share and its points are claimed; the first box (30 points) is opened. */
  @Test
  @Config(qualifiers = "h780dp") // a phone's height: the task list gets room below the boxes and tabs
  public void scoreTaskCountsASharedGoodsAndATaskAndABoxAreClaimed() throws Exception {
    Activity main = loginToYuanshan();
    main.findViewById(R.id.rb_tab_promo).performClick();
    Screens.idle(100); // the tab switch's transaction hides the work tab, which shows 商品管理
    Screens.waitFor(main, "商品", 5000);
    Screens.click(main, "商品");
    Activity goods = Screens.next(2000);
    Screens.waitFor(goods, "布艺三人沙发", 5000);
    Screens.click(goods, "推广");
    Screens.waitForDialog("微信好友", 5000);
    AccountJobsTest.clickInDialog("微信好友");

    Activity task = fromGrid("任务榜");
    assertTrue(String.valueOf(task), task instanceof ScoreTaskActivity);
    Screens.waitFor(task, "当前已完成(1/1)", 5000);
    Screens.waitFor(task, "分享次数 (1) 次", 5000);
    Screens.click(task, "领取积分");
    AccountJobsTest.waitForToast("领取成功");
    assertTrue(record("score_tasks", "task_id", "tk9").get("received").toString().contains("u21"));
    Screens.waitFor(task, "我的积分：50", 5000);
    Screens.idle(600);
    assertTrue(task.findViewById(R.id.tv_task_two_gift).isShown()); // the boxes show from three up
    task.findViewById(R.id.tv_task_two_gift).performClick();
    AccountJobsTest.waitForToast("恭喜获得5积分");
    assertTrue(record("score_boxes", "box_id", "b9").get("received").toString().contains("u21"));
    assertEquals(55, record("employees", "user_id", "u21").get("usable_points").getAsInt());
  }

  @Test
  public void scoreShopExchangesGoodsAndListsTheHistory() throws Exception {
    loginToYuanshan();
    Activity shop = fromGrid("积分商城");
    assertTrue(String.valueOf(shop), shop instanceof ScoreShopActivity);
    Screens.waitFor(shop, "棉麻抱枕", 5000);
    shop.findViewById(R.id.tv_shop_exchange).performClick();
    Screens.idle(500);
    AccountJobsTest.clickInDialog("确认兑换");
    Screens.idle(1500);
    assertEquals(4, record("score_goods", "goods_id", "sg9").get("stock_num").getAsInt());
    assertEquals(10, record("employees", "user_id", "u21").get("usable_points").getAsInt());
    Screens.click(shop, "兑换记录");
    Activity history = Screens.next(2000);
    Screens.waitFor(history, "兑换商品 棉麻抱枕", 5000);
  }

  /** 王强 in 远山家居 (no recruitment yet) starts one from 推广大使 and saves it with the default image. */
  @Test
  public void recruitmentWithTheDefaultImageIsSaved() throws Exception {
    loginToYuanshan();
    Activity team = fromGrid("推广团队");
    Screens.waitFor(team, "推广大使", 5000);
    Screens.idle(600);
    Screens.click(team, "推广大使");
    Activity publish = Screens.next(2000);
    assertTrue(String.valueOf(publish), publish instanceof PromoPublishActivity);
    Screens.waitFor(publish, "发起招募", 5000);
    ((EditText) publish.findViewById(R.id.tv_promo_title)).setText("招募家居达人");
    ((EditText) publish.findViewById(R.id.tv_promo_detail)).setText("分享家居好物赚积分");
    Screens.idle(600);
    publish.findViewById(R.id.tv_ok).performClick();
    AccountJobsTest.waitForToast("添加成功");
    JsonObject recruit = record("recruits", "title", "招募家居达人");
    assertEquals("1002", recruit.get("mcid").getAsString());
    assertTrue(recruit.get("imgs").toString(), recruit.get("imgs").toString().contains("bg_promo_default.png"));
  }

  /** Runs the looper until the first name shows above the second in the list. */
  static void waitForOrder(Activity activity, String first, String second) throws InterruptedException {
    for (int i = 0; i < 100 && !inOrder(Screens.describe(activity), first, second); i++) {
      Screens.idle(50);
    }
    assertTrue(Screens.describe(activity), inOrder(Screens.describe(activity), first, second));
  }

  private static boolean inOrder(String shown, String first, String second) {
    int at = shown.indexOf('"' + first + '"');
    return at >= 0 && at < shown.indexOf('"' + second + '"');
  }
}
