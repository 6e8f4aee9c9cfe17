package com.garvolor.esapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.R;
import com.garvolor.esapp.Screens;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.ui.activity.CompanyLinkListActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.activity.PromoManageListActivity;
import com.garvolor.esapp.mvp.ui.activity.PromoPublishDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.PromoRecruitCheckListActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreRankTabActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreShopActivity;
import com.garvolor.esapp.mvp.ui.activity.ScoreTaskActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The promotion team and points jobs on the stub server's records, as 李娜 (powers_level 3). */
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

  /** The screen started with the extras WorkFragment passes (role_type 2 for powers_level 3). */
  private static Activity withRole(Class<? extends Activity> type) throws Exception {
    return Screens.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("role_type", 2));
  }

  @Test
  public void promoTeamShowsMembersRecruitAndPassesAnApplicant() throws Exception {
    login();
    Activity manage = fromGrid("推广管理");
    assertTrue(String.valueOf(manage), manage instanceof PromoManageListActivity);
    Screens.waitFor(manage, "王强", 5000);
    Screens.waitFor(manage, "65 浏览", 5000);

    Activity team = fromGrid("推广团队");
    assertTrue(String.valueOf(team), team instanceof ScoreRankTabActivity);
    Screens.waitFor(team, "推广团队贡献值", 5000);
    Screens.idle(500);
    Screens.click(team, "推广大使");
    Activity detail = Screens.next(2000);
    assertTrue(String.valueOf(detail), detail instanceof PromoPublishDetailActivity);
    Screens.waitFor(detail, "招募推广合伙人", 5000);

    Screens.idle(600);
    Screens.click(team, "申请列表");
    Activity applicants = Screens.next(2000);
    assertTrue(String.valueOf(applicants), applicants instanceof PromoRecruitCheckListActivity);
    Screens.waitFor(applicants, "钱多多", 5000);
    applicants.findViewById(R.id.tv_agree).performClick();
    Screens.idle(300);
    AccountJobsTest.clickInDialog("确定");
    Screens.idle(1500);
    assertEquals("1", record("applicants", "applicant_id", "ap1").get("status").getAsString());
  }

  /** A company without platform (远山家居, plat_id 0): the grid offers 一键拨号 and the 积分 group, not 扫码核销;
   *  一键拨号 without a seat or company dialing sends the user to the administrator. */
  @Test
  public void workGridOfACompanyWithoutPlatformOffersDialingAndPoints() throws Exception {
    User user = login("13800000002", "654321");
    Activity list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CompanyLinkListActivity.class)
        .putExtra("param_type", user.getAccount_id()));
    Screens.waitFor(list, "远山家居有限公司", 5000);
    Screens.click(list, "远山家居有限公司");
    Activity main = Screens.next(2000);
    Screens.waitFor(main, "积分商城", 5000);
    assertFalse(Screens.describe(main).contains("扫码核销"));
    Screens.click(main, "一键拨号");
    assertEquals("如需开通一键拨号功能，请联系管理员", AccountJobsTest.toastText());
    Screens.idle(600);
    Screens.click(main, "积分排名");
    Activity rank = Screens.next(2000);
    assertTrue(String.valueOf(rank), rank instanceof ScoreRankTabActivity);
  }

  @Test
  public void scoreRankListsTheEmployeesByTheirPoints() throws Exception {
    login();
    Activity rank = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ScoreRankTabActivity.class));
    Screens.waitFor(rank, "积分排行", 5000);
    Screens.waitFor(rank, "王强", 5000);
    Screens.waitFor(rank, "我的排名：1", 5000);
  }

  @Test
  public void scoreTaskBoxIsReceivedOnTheServer() throws Exception {
    login();
    Activity task = withRole(ScoreTaskActivity.class);
    Screens.waitFor(task, "我的积分：320", 5000);
    task.findViewById(R.id.tv_task_two_gift).performClick();
    Screens.idle(1500);
    assertEquals("恭喜获得10积分", AccountJobsTest.toastText());
    assertTrue(record("score_boxes", "box_id", "b1").get("received").toString().contains("u11"));
    assertEquals(230, record("employees", "user_id", "u11").get("usable_points").getAsInt());
  }

  @Test
  public void scoreShopExchangesGoodsAndListsTheHistory() throws Exception {
    login();
    Activity shop = withRole(ScoreShopActivity.class);
    Screens.waitFor(shop, "保温杯", 5000);
    shop.findViewById(R.id.tv_shop_exchange).performClick();
    Screens.idle(500);
    AccountJobsTest.clickInDialog("确认兑换");
    Screens.idle(1500);
    assertEquals(9, record("score_goods", "goods_id", "sg1").get("stock_num").getAsInt());
    assertEquals(20, record("employees", "user_id", "u11").get("usable_points").getAsInt());
  }
}
