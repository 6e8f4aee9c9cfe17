/*
 * Drives the dialing screens under Robolectric against the stub server that AppTest keeps in
 * `server`. Each test logs in and opens a screen, either through the main screen's work grid or
 * directly by intent. It then acts on views by id or by shown text, and checks both the texts the
 * window shows and the records the server kept. Screens does the waiting: waitFor polls for a
 * text, next returns the activity started last, and idle lets time and the main looper run. Toasts
 * are read through toast(), which falls back to the toast's own view when ShadowToast holds no
 * text.
 */
package com.garvolor.esapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.R;
import com.garvolor.esapp.Screens;
import com.garvolor.esapp.mvp.ui.activity.BranchKpiDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.ClientSeatDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingCallStatisticsActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingInputActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingSeatStatisticsActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingSellStatisticsActivity;
import com.garvolor.esapp.mvp.ui.activity.DialingTabActivity;
import com.garvolor.esapp.mvp.ui.activity.EmployeeDetailTabActivity;
import com.garvolor.esapp.mvp.ui.activity.KpiRankTabActivity;
import com.garvolor.esapp.mvp.ui.activity.KpiSettingActivity;
import com.garvolor.esapp.mvp.ui.activity.KpiSettingTabActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.fragment.CompanyKpiSettingFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.StubServer;

/**
 * The dialing jobs: seat, dialing tasks, call and sales statistics, KPI ranking and settings. The work grid builds 一键拨号
 * only for a user without plat_id and powers_level other than 3: the seed's seated one is 孙丽 in 远山家居; the tests of
 * 李娜's clues start the screen with the extras WorkFragment passes. The screen is tall so that the statistics' lists
 * below their headers are laid out.
 */
@Config(qualifiers = "w400dp-h1600dp")
public class DialingJobsTest extends AppTest {

  @Test
  public void accountSeatPhoneOpensTheSeatAndChangesTheCallerNumber() throws Exception {
    // login() with no arguments uses AppTest's default account; the second test passes another
    // account's phone and password.
    login();
    // The tab_index extra picks the tab the main screen opens on; tab 3 is the one whose list
    // shows the seat's number that is clicked next.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("tab_index", 3);
    Activity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
    Screens.waitFor(main, "057188880001", 5000);
    Screens.click(main, "057188880001");
    Activity seat = Screens.next(2000);
    assertTrue(String.valueOf(seat), seat instanceof ClientSeatDetailActivity);
    Screens.waitFor(seat, "坐席号：8001", 5000);
    Screens.waitFor(seat, "我的主叫号码 13800000001", 5000);
    Screens.waitFor(seat, "基础套餐500分钟", 5000);

    // The modify link opens a dialog, and the test types the new caller number into its et_psw
    // field.
    seat.findViewById(R.id.tv_call_phone_modify).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.et_psw)).setText("13900001111");
    dialog.findViewById(R.id.tv_ok).performClick();
    // The new number must show on the seat screen before the toast is read, so the check runs
    // after the server's answer.
    Screens.waitFor(seat, "主叫号码 13900001111", 5000);
    assertEquals("更换成功", toast());
    // Reads the first employee record, so the logged-in account's seat is expected to be first in
    // the seed.
    assertEquals("13900001111", server.records("employees").get(0).getAsJsonObject("seat").get("tel_a").getAsString());
  }

  @Test
  public void dialingTabListsTheTaskAndCluesAddsANumberAndShowsItsCalls() throws Exception {
    // A second account is needed because the work grid offers 一键拨号 only to some users.
    login("13800000004", "445566");
    // workGrid only waits for the item to appear; clicking it stays with the caller.
    Activity main = workGrid("一键拨号");
    Screens.waitFor(main, "外呼任务", 5000); // the work tab's statistics name today's task, which 一键拨号 hands on
    Screens.click(main, "一键拨号");
    Activity tab = Screens.next(2000);
    assertTrue(String.valueOf(tab), tab instanceof DialingTabActivity);
    // Waits for the first clue row, so the describe() below sees the loaded list and not an empty
    // one.
    Screens.waitFor(tab, "何先生  家和装饰", 5000);
    Screens.waitFor(tab, "今日任务：0/10", 5000);
    String clues = Screens.describe(tab);
    assertTrue(clues, clues.contains("今日任务：0/10") && clues.contains("钱女士  美居建材") && clues.contains("共2条数据"));
    // A clue that is outside this task's two rows must not be listed.
    assertFalse(clues, clues.contains("黄先生"));
    assertTrue(clues, clues.contains("已接通"));
    // 电脑通信: the company's dialing has the PC channel, which the clue list switches
    Screens.waitFor(tab, "电脑通信", 5000);
    // Android's CALL action needs CALL_PHONE, so the permission is granted before the PC channel
    // is switched on.
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
    tab.findViewById(R.id.iv_channel).performClick();
    waitForToast("电脑通信已打开");
    // Separates the two taps on the same switch so that the second one is not dropped.
    Screens.idle(600);
    tab.findViewById(R.id.iv_channel).performClick();
    waitForToast("电脑通信已关闭");

    // ib_right, the title bar's right button, opens the form that adds a number to dial.
    tab.findViewById(R.id.ib_right).performClick();
    Activity input = Screens.next(2000);
    assertTrue(String.valueOf(input), input instanceof DialingInputActivity);
    ((EditText) input.findViewById(R.id.et_dial_phone)).setText("13611112222");
    ((EditText) input.findViewById(R.id.et_dial_name)).setText("钱先生");
    ((EditText) input.findViewById(R.id.et_dial_company)).setText("鲜果坊");
    input.findViewById(R.id.tv_next).performClick();
    Screens.idle(1500);
    assertEquals("保存成功", toast());
    // The form's number is expected as the first record of dialings, ahead of the seeded ones.
    JsonObject added = server.records("dialings").get(0);
    // Joins five fields into one string so that a single assertion shows every value that differs;
    // the last two are the values this form is expected to send.
    assertEquals("13611112222 钱先生 鲜果坊 1 2", added.get("tel").getAsString() + " " + added.get("name").getAsString() + " "
        + added.get("company_name").getAsString() + " " + added.get("industry_id").getAsString() + " " + added.get("from_type").getAsString());

    // The row shows the number with a count in brackets, and the detail's header repeats that same
    // count of one.
    Screens.click(tab, "13600000004 (1)");
    Activity detail = Screens.next(2000);
    assertTrue(String.valueOf(detail), detail instanceof DialingDetailActivity);
    Screens.waitFor(detail, "1次通话记录", 5000);
    Screens.waitFor(detail, "坐席人员：孙丽", 5000);
    Screens.waitFor(detail, "通话时间：01:35", 5000);
  }

  @Test
  public void callerNumberMustBeAMobileNumber() throws Exception {
    login();
    Activity seat = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ClientSeatDetailActivity.class));
    Screens.waitFor(seat, "我的主叫号码 13800000001", 5000);
    seat.findViewById(R.id.tv_call_phone_modify).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Tapping OK on an empty field must be refused at once, with no request sent.
    dialog.findViewById(R.id.tv_ok).performClick();
    assertEquals("请输入主叫号码", toast());
    ((EditText) dialog.findViewById(R.id.et_psw)).setText("0571888");
    Screens.idle(600);
    dialog.findViewById(R.id.tv_ok).performClick();
    assertEquals("请输入有效号码", toast());
    // The dialog stays open after a refusal, and the server's tel_a keeps the seeded value.
    assertTrue(dialog.isShowing());
    Screens.idle(500);
    assertEquals("13800000001", server.records("employees").get(0).getAsJsonObject("seat").get("tel_a").getAsString());
  }

  @Test
  public void clueFilterByCallStateShowsOnlyThoseNumbers() throws Exception {
    login();
    // param_id names the seeded task dt1, so the list holds its two clues.
    Activity tab = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DialingTabActivity.class).putExtra("param_id", "dt1"));
    Screens.waitFor(tab, "共2条数据", 5000);
    Screens.click(tab, "筛选");
    Screens.waitFor(tab, "通话状态", 5000);
    // the drawer's tag comes after the rows' states in the window
    tapLast(tab, "未拨打");
    // Applying the filter reloads the list, which then counts one row instead of two.
    Screens.click(tab, "确定");
    Screens.waitFor(tab, "共1条数据", 5000);
    String shown = Screens.describe(tab);
    assertTrue(shown, shown.contains("林女士  优品生活馆"));
    assertFalse(shown, shown.contains("黄先生"));
  }

  @Test
  public void addNumberWantsAPhoneAndShowsTheServersRefusal() throws Exception {
    login();
    Activity input = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DialingInputActivity.class));
    input.findViewById(R.id.tv_next).performClick();
    assertEquals("请输入联系方式", toast());
    ((EditText) input.findViewById(R.id.et_dial_phone)).setText("12");
    Screens.idle(600);
    input.findViewById(R.id.tv_next).performClick();
    Screens.idle(1500);
    assertEquals("请输入有效的号码", toast());
    assertFalse(input.isFinishing());
    assertEquals(5, server.records("dialings").size());
  }

  @Test
  public void aCallFromTheClueListCountsInTheSeatAndCallStatistics() throws Exception {
    login();
    Activity tab = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DialingTabActivity.class).putExtra("param_id", "dt1"));
    Screens.waitFor(tab, "共2条数据", 5000);
    // Clicks the first view showing 拨打, which is the first clue's call button.
    Screens.click(tab, "拨打");
    Screens.waitFor(tab, "已拨打", 5000);
    // the app dials the privacy number the server gave for the clue
    Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals("android.intent.action.DIAL tel:057188880001", dial.getAction() + " " + dial.getData());
    // The call recorded by the server links to the clue through company_tel_id d1.
    assertEquals("d1", server.records("calls").get(0).get("company_tel_id").getAsString());
    // the call is the clue's industry's: the 通话记录 tab lists it beside the seeded one
    Screens.click(tab, "通话记录");
    Screens.waitFor(tab, "共2条", 5000);

    // 电脑通信: the PC side's "call" dials its number
    Screens.click(tab, "线索列表");
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
    tab.findViewById(R.id.iv_channel).performClick();
    waitForToast("电脑通信已打开");
    // server.call pushes a number to the app over the open channel, and it must return 1 here.
    assertEquals(1, server.call("13600000002"));
    dial = null;
    // The CALL intent arrives asynchronously, so the loop polls for up to 100 × 50 ms = 5 s.
    for (int i = 0; i < 100 && dial == null; i++) {
      Screens.idle(50);
      dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    assertEquals("android.intent.action.CALL tel:13600000002", dial.getAction() + " " + dial.getData());
    Screens.idle(600);
    tab.findViewById(R.id.iv_channel).performClick();
    waitForToast("电脑通信已关闭");

    // today's calls of 李娜 (the seed has one two hours ago), of her task of 20 a day
    long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    // Counts user u11's calls made since midnight, including the one placed above.
    long today = server.records("calls").stream()
        .filter(c -> c.get("user_id").getAsString().equals("u11") && c.get("create_time").getAsLong() >= midnight).count();
    Activity main = workGrid("坐席统计");
    Screens.click(main, "坐席统计");
    Activity seats = Screens.next(2000);
    assertTrue(String.valueOf(seats), seats instanceof DialingSeatStatisticsActivity);
    Screens.waitFor(seats, "李娜 · 销售部", 5000);
    String shown = Screens.describe(seats);
    assertTrue(shown, shown.contains("\"" + today + " 呼出次数\"") && shown.contains("王强 · 销售一组"));
    // Worked example: with today = 2, 2 × 5 / 2.0 = 5.0, and DecimalFormat "0.##" prints it as
    // "5", so the row must read 任务完成率：5%.
    assertTrue(shown, shown.contains("任务完成率：" + new DecimalFormat("0.##").format(today * 5 / 2.0) + "%"));

    Screens.click(main, "通话数据");
    Activity calls = Screens.next(2000);
    assertTrue(String.valueOf(calls), calls instanceof DialingCallStatisticsActivity);
    Screens.waitFor(calls, "13600000001", 5000);
    // The quotes match how describe() renders a text, so only a view whose whole text is the count
    // plus 合计 matches.
    Screens.waitFor(calls, "\"" + today + " 合计\"", 5000);
    shown = Screens.describe(calls);
    assertTrue(shown, shown.contains("\"" + today + " 合计\"") && shown.contains("坐席号：8001"));
  }

  @Test
  public void workGridSalesClientAndPromotionAnalytics() throws Exception {
    login();
    Activity main = workGrid("销售数据");
    Screens.click(main, "销售数据");
    Activity sales = Screens.next(2000);
    assertTrue(String.valueOf(sales), sales instanceof DialingSellStatisticsActivity);
    // the last 30 days: one connected call, the deal of 12000 after 2 follow-ups
    Screens.waitFor(sales, "1.2w 成交金额(合计)", 5000);
    Screens.waitFor(sales, "100% 接通率", 5000);
    Screens.waitFor(sales, "李娜 · 销售部", 5000);
    Screens.click(sales, "李娜 · 销售部");
    Activity employee = Screens.next(2000);
    assertTrue(String.valueOf(employee), employee instanceof EmployeeDetailTabActivity);
    Screens.waitFor(employee, "绿源超市", 5000);
    Screens.waitFor(employee, "添加客户（合计）1人", 5000);

    Screens.click(main, "客户分析");
    Activity clients = Screens.next(2000);
    // The client analysis screen is reached from the main screen's grid, which is still in the
    // window list.
    Screens.waitFor(clients, "3 客户总数", 5000);
    Screens.waitFor(clients, "绿源超市", 5000);

    Screens.waitFor(clients, "1 平均成交时长(天)", 5000);
    Screens.waitFor(clients, "首单成交时长：1天", 5000);

    Screens.click(main, "获客分析");
    Activity promo = Screens.next(2000);
    Screens.waitFor(promo, "获客分析", 5000);
    // everything up to yesterday: 李娜's card and poster shares
    Screens.waitFor(promo, "2 累计推广次数", 5000);
    Screens.waitFor(promo, "65 累计浏览次数", 5000);
    Screens.waitFor(promo, "1 海报", 5000);
  }

  @Test
  public void workGridKpiRankRanksPeopleAndBranches() throws Exception {
    login();
    Activity main = workGrid("目标排名");
    Screens.click(main, "目标排名");
    Activity rank = Screens.next(2000);
    assertTrue(String.valueOf(rank), rank instanceof KpiRankTabActivity);
    Screens.waitFor(rank, "赵敏", 5000);
    Screens.waitFor(rank, "新增客户 2", 5000);
    Screens.waitFor(rank, "个人排名", 5000);
    Screens.click(rank, "部门排名");
    // the department ranking is the second page: its rows come after the people's
    Screens.waitFor(rank, "#tv_kpi_trade_amount \"2\"", 5000);
    // 销售部 also shows on the people's page, so the last match, on the department page, is the one
    // tapped.
    tapLast(rank, "销售部");
    Activity branch = Screens.next(2000);
    assertTrue(String.valueOf(branch), branch instanceof BranchKpiDetailActivity);
    Screens.waitFor(branch, "王强", 5000);
    Screens.waitFor(branch, "李娜", 5000);
    // A member from outside the branch must not be listed in the branch detail.
    assertFalse(Screens.describe(branch), Screens.describe(branch).contains("赵敏"));
  }

  @Test
  public void workGridKpiSettingSavesTheBranchAndMemberTargets() throws Exception {
    login();
    Activity main = workGrid("目标管理");
    Screens.click(main, "目标管理");
    Activity tab = Screens.next(2000);
    assertTrue(String.valueOf(tab), tab instanceof KpiSettingTabActivity);
    Screens.waitFor(tab, "销售部 (2)", 5000);
    Screens.waitFor(tab, "公司目标", 5000);
    Screens.click(tab, "设置目标");
    Activity setting = Screens.next(2000);
    assertTrue(String.valueOf(setting), setting instanceof KpiSettingActivity);
    Screens.waitFor(setting, "王强  销售一组/销售顾问", 5000);
    Screens.waitFor(setting, "本部门目标值 新增客户", 5000); // the dialog asks for the KPIs the summary lists
    Screens.click(setting, "批量设置");
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.ll_input)).getChildAt(0).findViewById(R.id.et_input)).setText("30");
    dialog.findViewById(R.id.tv_ok).performClick();
    Screens.waitFor(setting, "本部门目标值 新增客户：30", 5000);
    Screens.idle(600); // the screen's buttons share one listener that drops taps within 500 ms of the last

    Screens.click(setting, "王强  销售一组/销售顾问");
    dialog = ShadowDialog.getLatestDialog();
    ((EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.ll_input)).getChildAt(0).findViewById(R.id.et_input)).setText("12");
    dialog.findViewById(R.id.tv_ok).performClick();
    // Gives the dialog time to close before the next row is tapped.
    Screens.idle(300);
    // a target past the largest Int (the field takes digits only) counts in the members' sum too, shown in 万 (w)
    Screens.click(setting, "李娜  销售部/销售经理");
    dialog = ShadowDialog.getLatestDialog();
    ((EditText) ((android.view.ViewGroup) dialog.findViewById(R.id.ll_input)).getChildAt(4).findViewById(R.id.et_input)).setText("3000000000");
    dialog.findViewById(R.id.tv_ok).performClick();
    Screens.waitFor(setting, "成员填写目标值 新增客户：12 跟进次数：0 成交次数：0 外呼次数：0 成交金额：300000w", 5000);
    Screens.click(setting, "保存");
    // Polls for up to 50 × 100 ms for the member's target, the last of the saved records the test
    // needs.
    for (int i = 0; i < 50 && target("user_id", "u12") == null; i++) {
      Screens.idle(100);
    }
    // The branch's target is stored under organization_id 1.
    assertEquals("30", target("organization_id", "1"));
    assertEquals("12", target("user_id", "u12"));

    // offline, 公司目标's 目标类别 opens with no category; back online, the retry's categories are offered
    setting.finish();
    tab.finish();
    // Stopping the server makes the next screen's loads fail, so the company page shows its
    // offline state.
    server.stop();
    Screens.click(main, "目标管理");
    tab = Screens.next(2000);
    Screens.idle(1500);
    // Reaches into the fragment's own view, because btn_retry and tv_target_money sit inside
    // CompanyKpiSettingFragment.
    android.view.View company = ((androidx.fragment.app.FragmentActivity) tab).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof CompanyKpiSettingFragment).findFirst().get().requireView();
    Screens.click(tab, "公司目标");
    // With no categories loaded, the picker opens empty and is dismissed with 取消.
    company.findViewById(R.id.tv_target_money).performClick();
    Screens.idle(600);
    Screens.click(tab, "取消");
    // Restarts on the same port so that the app's base URL still reaches the server, then logs in
    // again against it.
    server = StubServer.start(URI.create(server.url()).getPort());
    login();
    company.findViewById(R.id.btn_retry).performClick();
    Screens.idle(1500);
    company.findViewById(R.id.tv_target_money).performClick();
    Screens.idle(300);
    // Index 1 of the wheel is 跟进次数, the second KPI category, as the final assertion checks.
    find(tab.getWindow().getDecorView(), com.contrarywind.view.WheelView.class).setCurrentItem(1);
    Screens.click(tab, "确定");
    Screens.idle(300);
    assertEquals("跟进次数", ((android.widget.TextView) company.findViewById(R.id.tv_target_money)).getText().toString());
  }

  /** The work tab of the main screen once its grid shows the item. */
  private static Activity workGrid(String item) throws Exception {
    // No intent is passed, so the main screen opens on its default tab, where the work grid lives.
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.waitFor(main, item, 5000);
    return main;
  }

  /** The target of the KPI 新增客户 (id 1) this month that the server keeps for a branch or a member. */
  private String target(String field, String value) {
    // Returns the target_num of the first record for KPI 1 whose field equals the value, skipping
    // records where that field is JSON null; it returns null when none matches, which the polling
    // loop above relies on.
    for (JsonObject t : server.records("kpi_targets")) {
      if (t.get("kpi_id").getAsInt() == 1 && !t.get(field).isJsonNull() && t.get(field).getAsString().equals(value)) {
        return t.get("target_num").getAsString();
      }
    }
    return null;
  }

  /** Taps the last view in the window that shows exactly this text (or its nearest clickable parent). */
  private static void tapLast(Activity activity, String text) {
    // The single-slot array carries the latest match through the recursion.
    android.view.View view = lastWithText(activity.getWindow().getDecorView(), text, new android.view.View[1]);
    assertTrue("no " + text, view != null);
    // Climbs from the text to its nearest clickable ancestor, so tapping a label inside a row
    // clicks the row; at the root, the view itself is clicked.
    while (!view.isClickable() && view.getParent() instanceof android.view.View) {
      view = (android.view.View) view.getParent();
    }
    view.performClick();
  }

  /** The last view in the tree (in drawing order) that shows exactly this text. */
  private static android.view.View lastWithText(android.view.View view, String text, android.view.View[] found) {
    // Visits each view before its children in child order, so a later match overwrites an earlier
    // one and the result is the last match in that order.
    if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
      found[0] = view;
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        lastWithText(((android.view.ViewGroup) view).getChildAt(i), text, found);
      }
    }
    return found[0];
  }

  private static void waitForToast(String text) throws InterruptedException {
    // Polls for up to 100 × 50 ms, then asserts, so a failure reports the last toast that was
    // seen.
    for (int i = 0; i < 100 && !text.equals(toast()); i++) {
      Screens.idle(50);
    }
    assertEquals(text, toast());
  }

  /** The text of the latest toast (ToastUtils shows it in a view of its own). */
  private static String toast() {
    android.widget.Toast toast = ShadowToast.getLatestToast();
    // Returns null when no toast has been shown yet.
    if (toast == null) {
      return null;
    }
    String text = ShadowToast.getTextOfLatestToast();
    // A toast with a custom view has no text in ShadowToast, so the text is taken from the first
    // TextView inside its view.
    return text != null ? text : find(toast.getView(), android.widget.TextView.class).getText().toString();
  }

  private static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
    // A depth-first search that checks the view itself first and returns the first match, or null
    // when the subtree has none.
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
