package com.garvolor.esapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.R;
import com.garvolor.esapp.Screens;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.ui.activity.ClientFollowInputActivity;
import com.garvolor.esapp.mvp.ui.activity.ClientInputCompanyActivity;
import com.garvolor.esapp.mvp.ui.activity.ClientPlanInputActivity;
import com.garvolor.esapp.mvp.ui.activity.ClientTabActivity;
import com.garvolor.esapp.mvp.ui.activity.ClientVisitActivity;
import com.garvolor.esapp.mvp.ui.activity.ClientVisitDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.fragment.ClientPublishListFragment;
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The client jobs, from the work tab's grid on the stub server's records. */
public class ClientJobsTest extends AppTest {

  @Test
  public void workGridOpensTheClientListOfTheCompany() throws Exception {
    login();
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.waitFor(main, "客户管理", 5000);
    Screens.click(main, "客户管理");
    Activity clients = Screens.next(2000);
    assertTrue(String.valueOf(clients), clients instanceof ClientTabActivity);
    Screens.waitFor(clients, "绿源超市", 5000);
    // the pager rebuilds the 客户 page after 公海 and back: it shows its list and count, not a state layer
    turnTo(clients, 2);
    Screens.idle(600);
    turnTo(clients, 0);
    Screens.waitFor(clients, "共有2个客户", 5000);
    assertFalse(Screens.describe(clients), Screens.describe(clients).contains("加载失败"));
  }

  /** a dealt client's row shows its deal totals; the sort, the search box and the filter drawer order and narrow
   *  the list. */
  @Test
  public void searchAndFilterNarrowTheClientList() throws Exception {
    Activity clients = clientTab();
    Screens.waitFor(clients, "共有2个客户", 5000);
    assertTrue(Screens.describe(clients), Screens.describe(clients).contains("总成交金额：1.2w元 成交笔数：1笔"));
    // the sorts: 最后跟进时间 puts the client followed last first, 意向度 the most interested one
    sortBy(clients, "最后跟进时间", "陈晓");
    sortBy(clients, "意向度", "周建国");
    ((EditText) clients.findViewById(R.id.et_search)).setText("星光");
    Screens.click(clients, "搜索");
    Screens.waitFor(clients, "共有1个客户", 5000);
    assertTrue(Screens.describe(clients).contains("跟进内容：电话沟通，对方考虑中"));
    assertFalse(Screens.describe(clients).contains("绿源超市"));
    clients.findViewById(R.id.ib_search_clear).performClick();
    Screens.waitFor(clients, "共有2个客户", 5000);
    // the drawer's 客户意向度 高: the one client of intention 1
    tap(clients, R.id.tv_visit_filter_more);
    Screens.waitFor(clients, "客户意向度", 5000);
    Screens.click(clients, "高");
    Screens.click(clients, "确定");
    Screens.waitFor(clients, "共有1个客户", 5000);
    assertTrue(Screens.describe(clients).contains("绿源超市"));
    // KP 否: the client whose contact is no KP
    tap(clients, R.id.tv_visit_filter_more);
    Screens.idle(600);
    Screens.click(clients, "高");
    Screens.idle(600);
    Screens.click(clients, "否");
    Screens.idle(600);
    Screens.click(clients, "确定");
    Screens.waitFor(clients, "星光便利店", 5000);
    assertFalse(Screens.describe(clients).contains("绿源超市"));
    // 即将掉库天数 7天内: the client that falls to the public pool in 6 days
    tap(clients, R.id.tv_visit_filter_more);
    Screens.idle(600);
    Screens.click(clients, "否");
    Screens.idle(600);
    Screens.click(clients, "7天内");
    Screens.idle(600);
    Screens.click(clients, "确定");
    Screens.waitFor(clients, "绿源超市", 5000);
    assertFalse(Screens.describe(clients).contains("星光便利店"));
  }

  /** the public pool of the saved industry lists its unowned client, its drawer's 所在地区 offers the areas the
   *  app loaded at its start; 领取 makes it the user's client. */
  @Test
  public void pickingFromThePublicPoolTakesTheClient() throws Exception {
    EasyApplication.Companion.getInstance().saveIndustry(new Industry(false, "2", "建筑资质", 2));
    login();
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.waitFor(main, "客户管理", 5000);
    Screens.click(main, "客户管理");
    Activity clients = Screens.next(2000);
    turnTo(clients, 2);
    Screens.waitFor(clients, "刘宏", 5000);
    View pool = ((FragmentActivity) clients).getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof ClientPublishListFragment).findFirst().get().getView();
    tap(pool, R.id.tv_visit_filter_more);
    Screens.waitFor(clients, "所在地区", 5000);
    tap(clients, R.id.tv_client_address);
    Screens.waitFor(clients, "省市区", 5000);
    Screens.click(clients, "领取");
    Screens.idle(1500);
    assertFalse(Screens.describe(clients).contains("刘宏"));
    assertEquals("拾取成功，请到客户管理，我的客户查看", toastText());
    JsonObject picked = record("clients", "customer_id", "c103");
    assertEquals(0, picked.get("is_discard").getAsInt());
    assertEquals("u11", picked.get("user_id").getAsString());
  }

  /** a client row opens the detail with the client's contact, calls and follow records; 取消意向 gives it back to the pool. */
  @Test
  public void clientDetailShowsFollowsAndGivesTheClientBack() throws Exception {
    Activity clients = clientTab();
    Screens.waitFor(clients, "周建国", 5000);
    Screens.click(clients, "周建国");
    Activity detail = Screens.next(2000);
    assertTrue(String.valueOf(detail), detail instanceof ClientVisitDetailActivity);
    Screens.waitFor(detail, "13900000101", 5000);
    assertEquals("绿源超市", ((TextView) detail.findViewById(R.id.tv_client_company)).getText().toString());
    Screens.click(detail, "通话记录");
    Screens.waitFor(detail, "1次通话记录", 5000);
    Screens.click(detail, "客户跟进");
    Screens.waitFor(detail, "上门拜访，确认首批订单", 5000);
    tap(detail, R.id.ib_right);
    View menu = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
    find(menu, TextView.class, "取消意向").performClick();
    ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
    find(dialog, TextView.class, "电话号码无效").performClick();
    find(dialog, TextView.class, "确定").performClick();
    Screens.idle(1500);
    JsonObject client = record("clients", "customer_id", "c101");
    assertEquals(1, client.get("is_discard").getAsInt());
    assertEquals("3", client.get("discard_reason").getAsString());
    assertEquals("移入成功", toastText());
    assertTrue(detail.isFinishing());
  }

  /** the detail's 编辑 opens the client form filled from the server, usable for a client without helpers; the changed
   *  name is stored. */
  @Test
  public void clientFormEditsTheClient() throws Exception {
    Activity clients = clientTab();
    Screens.waitFor(clients, "周建国", 5000);
    Screens.click(clients, "周建国");
    Activity detail = Screens.next(2000);
    Screens.waitFor(detail, "13900000101", 5000);
    Activity form = editForm(detail);
    Screens.waitFor(form, "13900000101", 5000);
    assertFalse(Screens.describe(form), Screens.describe(form).contains("加载失败"));
    EditText name = form.findViewById(R.id.et_client_company);
    assertEquals("绿源超市", name.getText().toString());
    name.setText("绿源超市二店");
    pickHelper(form, "王强", "王强 · 销售一组/坐席：8002");
    tap(form, R.id.tv_next);
    Screens.idle(1500);
    assertEquals("编辑成功", toastText());
    JsonObject edited = record("clients", "customer_id", "c101");
    assertEquals("绿源超市二店", edited.get("name").getAsString());
    assertEquals(2, edited.get("role_type").getAsInt());
    // the reopened form reads the helper back
    Screens.waitFor(editForm(detail), "王强(共1名)", 5000);
    // the edited client stays in its industry's list
    ((EditText) clients.findViewById(R.id.et_search)).setText("二店");
    Screens.click(clients, "搜索");
    Screens.waitFor(clients, "共有1个客户", 5000);
  }

  /** The client form's rules: "+" opens the empty form; a contact whose phone a client has is refused, a new one is
   *  added, the form then asks for the source, and with one picked the new client is added to the list. */
  @Test
  public void clientFormChecksTheContactAndAsksForTheSource() throws Exception {
    Activity clients = clientTab();
    Screens.waitFor(clients, "公海", 5000);
    tap(clients, R.id.ib_right);
    Activity form = Screens.next(2000);
    assertTrue(String.valueOf(form), form instanceof ClientInputCompanyActivity);
    ((EditText) form.findViewById(R.id.et_client_company)).setText("宏达建材");
    tap(form, R.id.fl_contacts_add_layout);
    Activity contact = Screens.next(2000);
    ((EditText) contact.findViewById(R.id.et_client_name)).setText("吴总");
    ((EditText) contact.findViewById(R.id.et_client_phone)).setText("13900000101");
    tap(contact, R.id.tv_next);
    Screens.idle(1500);
    assertEquals("该联系人已存在", toastText());
    ((EditText) contact.findViewById(R.id.et_client_phone)).setText("13900000555");
    tap(contact, R.id.tv_next);
    Screens.idle(1500);
    assertTrue(contact.isFinishing());
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
        shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
    Screens.waitFor(form, "13900000555", 5000);
    tap(form, R.id.tv_next);
    assertEquals("请选择客户来源", toastText());
    // a second contact, a helper, a picture, a deposit and an industry (its 门店等级 and 签约日期 left unpicked) go
    // with the client
    addContact(form, "孙经理", "13900000556");
    pickHelper(form, "赵敏", "赵敏 · 市场部");
    ImagePickerView images = GoodsJobsTest.pickMainImage(form, "shop.png");
    ((EditText) form.findViewById(R.id.et_deal_money)).setText("5000");
    tap(form, R.id.tv_client_from);
    pick(form, 0);
    Screens.waitFor(form, "电话开发", 5000);
    tap(form, R.id.tv_client_intent);
    pick(form, 0);
    tap(form, R.id.tv_client_industry);
    pick(form, 0);
    tap(form, R.id.tv_next);
    Screens.idle(1500);
    assertEquals("添加成功", toastText());
    JsonObject added = record("clients", "name", "宏达建材");
    assertEquals("1", added.get("from_type").getAsString());
    assertEquals("ci1", added.get("customer_industry_id").getAsString());
    assertEquals("", added.get("shop_level").getAsString());
    assertEquals("", added.get("sign_date").getAsString());
    // the new client's 编辑 reads all of it back
    Activity detail = Screens.next(2000);
    Screens.waitFor(detail, "13900000555", 5000);
    form = editForm(detail);
    Screens.waitFor(form, "13900000556", 5000);
    Screens.waitFor(form, "赵敏(共1名)", 5000);
    assertEquals("5000", ((EditText) form.findViewById(R.id.et_deal_money)).getText().toString());
    assertEquals(images.getUrls(","), ((ImagePickerView) form.findViewById(R.id.ipv_image_main)).getUrls(","));
    form.finish();
    detail.finish();
    ((EditText) clients.findViewById(R.id.et_search)).setText("宏达");
    Screens.click(clients, "搜索");
    Screens.waitFor(clients, "共有1个客户", 5000);
    Screens.waitFor(clients, "吴总", 5000);
  }

  /** The company's fields and a source: 所属行业, one value in each of its own fields and a 渠道/代理 added in the
   *  source list's add screen (an empty one refused) come back in the new client's 编辑. */
  @Test
  public void clientFormKeepsTheCompanyFieldsAndTheSource() throws Exception {
    Activity clients = clientTab();
    Screens.waitFor(clients, "公海", 5000);
    tap(clients, R.id.ib_right);
    Activity form = Screens.next(2000);
    ((EditText) form.findViewById(R.id.et_client_company)).setText("新光百货");
    addContact(form, "林总", "13900000557");
    tap(form, R.id.tv_client_industry);
    pick(form, 1);
    ViewGroup fields = form.findViewById(R.id.ll_field_layout);
    ((EditText) fields.getChildAt(0).findViewById(R.id.et_client_kpi)).setText("120");
    fields.getChildAt(1).performClick();
    pick(form, 1);
    fields.getChildAt(2).performClick();
    pick(form, 0);
    String date = ((TextView) fields.getChildAt(2).findViewById(R.id.tv_client_field_option)).getText().toString();
    assertFalse(date.isEmpty());
    tap(form, R.id.tv_client_from);
    pick(form, 2);
    Activity sources = Screens.next(2000);
    Screens.waitFor(sources, "渠道/代理人：刘伟", 5000);
    tap(sources, R.id.ib_right);
    Activity input = Screens.next(2000);
    tap(input, R.id.tv_next);
    assertEquals("请输入渠道/代理信息", toastText());
    ((EditText) input.findViewById(R.id.et_dial_name)).setText("韩梅");
    ((EditText) input.findViewById(R.id.et_dial_phone)).setText("13900000620");
    tap(input, R.id.tv_next);
    Screens.idle(1500);
    shadowOf(sources).receiveResult(shadowOf(sources).getNextStartedActivityForResult().intent,
        shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
        shadowOf(sources).getResultCode(), shadowOf(sources).getResultIntent());
    Screens.waitFor(form, "渠道/代理：韩梅", 5000);
    tap(form, R.id.tv_client_intent);
    pick(form, 0);
    tap(form, R.id.tv_next);
    Screens.idle(1500);
    assertEquals("添加成功", toastText());
    Activity detail = Screens.next(2000);
    Screens.waitFor(detail, "13900000557", 5000);
    form = editForm(detail);
    Screens.waitFor(form, "渠道/代理：韩梅", 5000);
    for (String text : new String[] {"日用百货", "120", "B级", date, "电话：13900000620"}) {
      Screens.waitFor(form, text, 5000);
    }
    form.finish();
    detail.finish();
  }

  /** the row's 跟进 opens the form on the client; a phone talk with a note lands in the server's follow records. */
  @Test
  public void followUpFormStoresTheRecord() throws Exception {
    Activity clients = clientTab();
    Screens.waitFor(clients, "周建国", 5000);
    TextView followButton = clients.findViewById(R.id.tv_talent_detail);
    assertEquals("跟进", followButton.getText().toString());
    followButton.performClick();
    Activity form = Screens.next(2000);
    assertTrue(String.valueOf(form), form instanceof ClientFollowInputActivity);
    Screens.waitFor(form, "已成交", 5000);
    // the form is there to fill, not covered by a load state
    assertFalse(Screens.describe(form), Screens.describe(form).contains("加载失败"));
    tap(form, R.id.tv_client_follow);
    pick(form, 0);
    tap(form, R.id.tv_client_way);
    pick(form, 2);
    tap(form, R.id.tv_client_intent);
    pick(form, 1);
    ((EditText) form.findViewById(R.id.tv_follow_content)).setText("电话确认二期订单");
    tap(form, R.id.tv_next);
    Screens.idle(1500);
    assertEquals("发布成功", toastText());
    JsonObject follow = record("follows", "note", "电话确认二期订单");
    assertEquals("c101", follow.get("customer_id").getAsString());
    assertEquals("3", follow.get("interview_type").getAsString());
    assertEquals("2", follow.get("intentionality_status").getAsString());
  }

  /** The follow form's rules: it names the first missing field (talk type, then a deal's amount) and stores nothing;
   *  with the amount the deal is stored and adds to the client's 总成交金额. */
  @Test
  public void followUpFormAsksForTheMissingFields() throws Exception {
    Activity clients = clientTab();
    Screens.waitFor(clients, "周建国", 5000);
    clients.findViewById(R.id.tv_talent_detail).performClick();
    Activity form = Screens.next(2000);
    Screens.waitFor(form, "已成交", 5000);
    ((EditText) form.findViewById(R.id.tv_follow_content)).setText("签约");
    tap(form, R.id.tv_next);
    assertEquals("请选择交谈方式", toastText());
    tap(form, R.id.tv_client_way);
    pick(form, 2);
    tap(form, R.id.tv_client_follow);
    pick(form, 1);
    tap(form, R.id.tv_next);
    assertEquals("请输入成交金额", toastText());
    Screens.idle(500);
    assertEquals(2, server.records("follows").size());
    ((EditText) form.findViewById(R.id.et_deal_money)).setText("5000");
    tap(form, R.id.tv_next);
    Screens.idle(1500);
    assertEquals("发布成功", toastText());
    ((EditText) clients.findViewById(R.id.et_search)).setText("绿源");
    Screens.click(clients, "搜索");
    Screens.waitFor(clients, "总成交金额：1.7w元 成交笔数：2笔", 5000);
  }

  /** the row's 计划 opens the plan form; typed content and a picked time land in the server's plans and in 待跟进. */
  @Test
  public void planFormStoresTheNextFollowUp() throws Exception {
    Activity clients = clientTab();
    turnTo(clients, 1);
    Screens.waitFor(clients, "共1条待跟进", 5000);
    turnTo(clients, 0);
    Screens.waitFor(clients, "周建国", 5000);
    Screens.click(clients, "计划");
    Activity form = Screens.next(2000);
    assertTrue(String.valueOf(form), form instanceof ClientPlanInputActivity);
    ((EditText) form.findViewById(R.id.tv_plan_content)).setText("送样品");
    Screens.waitFor(form, "已输入 3/200", 5000);
    tap(form, R.id.tv_next);
    assertEquals("请选择跟进时间", toastText());
    tap(form, R.id.tv_dial_type);
    pick(form, 0);
    tap(form, R.id.tv_next);
    Screens.idle(1500);
    assertEquals("创建成功", toastText());
    JsonObject plan = record("waits", "next_content", "送样品");
    assertEquals("cc101", plan.get("customer_contacts_id").getAsString());
    assertTrue(plan.get("next_time").getAsLong() * 1000 >= System.currentTimeMillis() - 3600_000);
    // the 待跟进 list shows the new plan
    turnTo(clients, 1);
    Screens.waitFor(clients, "共2条待跟进", 5000);
  }

  /** The 跟进 tab: the plans still to do (忽略 deletes one on the server), and the follow records. */
  @Test
  public void followTabListsPlansAndRecords() throws Exception {
    Activity clients = clientTab();
    turnTo(clients, 1);
    Screens.waitFor(clients, "共1条待跟进", 5000);
    assertTrue(Screens.describe(clients).contains("跟进内容：回访报价"));
    Screens.click(clients, "忽略");
    Screens.idle(1500);
    assertEquals("已忽略", toastText());
    assertNull(record("waits", "interview_notes_wait_id", "w1"));
    Screens.waitFor(clients, "共0条待跟进", 5000);
    Screens.click(clients, "跟进记录");
    Screens.waitFor(clients, "跟进内容：上门拜访，确认首批订单", 5000);
    Screens.waitFor(clients, "共跟进2次", 5000);
    // each record counts its client's follow-ups
    assertTrue(Screens.describe(clients).contains("跟进次数：1次"));
    assertFalse(Screens.describe(clients).contains("跟进次数：0次"));
    // the tabs switch back and forth: 跟进, 客户, 跟进
    turnTo(clients, 0);
    Screens.idle(500);
    turnTo(clients, 1);
    Screens.waitFor(clients, "共跟进2次", 5000);
  }

  /** the work grid's AI线索 lists the company's visitors; 线上引导 makes one a client, locked by the user and opening
   *  as that client; deleting one has the server ignore it. */
  @Test
  public void aiLeadsListTheVisitors() throws Exception {
    login();
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.waitFor(main, "AI线索", 5000);
    Screens.click(main, "AI线索");
    Activity visits = Screens.next(2000);
    assertTrue(String.valueOf(visits), visits instanceof ClientVisitActivity);
    Screens.waitFor(visits, "当前共有2条商机", 5000);
    assertTrue(Screens.describe(visits).contains("访客小张"));
    assertTrue(Screens.describe(visits).contains("第3次看到你"));
    Screens.click(visits, "访客小张");
    Activity lead = Screens.next(2000);
    assertTrue(String.valueOf(lead), lead instanceof ClientVisitDetailActivity);
    Screens.waitFor(lead, "13700000001", 5000);
    Screens.waitFor(lead, "查看了名片", 5000);
    // 线上引导 of a visitor who is no client yet opens the client form with the visitor as contact
    Screens.click(visits, "线上引导");
    Activity form = Screens.next(2000);
    assertTrue(String.valueOf(form), form instanceof ClientInputCompanyActivity);
    Screens.waitFor(form, "13700000001", 5000);
    ((EditText) form.findViewById(R.id.et_client_company)).setText("张氏商行");
    tap(form, R.id.tv_client_from);
    pick(form, 0);
    tap(form, R.id.tv_client_intent);
    pick(form, 0);
    tap(form, R.id.tv_next);
    Screens.idle(1500);
    assertEquals("添加成功", toastText());
    Activity added = Screens.next(2000);
    // AI线索 again: the visitor is the user's client and opens as it
    Screens.click(main, "AI线索");
    visits = Screens.next(2000);
    Screens.waitFor(visits, "该客户已被我锁定", 5000);
    Screens.click(visits, "访客小张");
    lead = Screens.next(2000);
    Screens.waitFor(lead, "张氏商行", 5000);
    // and is listed in 客户管理
    Activity clients = Robolectric.buildActivity(ClientTabActivity.class).setup().get();
    Screens.waitFor(clients, "共有3个客户", 5000);
    ((EditText) clients.findViewById(R.id.et_search)).setText("张氏");
    Screens.click(clients, "搜索");
    Screens.waitFor(clients, "共有1个客户", 5000);
    clients.finish();
    // closed, so that they do not reload this client (on the next test's edits) from the next test's server
    added.finish();
    lead.finish();
    Screens.click(visits, "删除");
    ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
    find(dialog, TextView.class, "确定").performClick();
    Screens.idle(1500);
    assertEquals(1, record("visitors", "visitor_id", "v1").get("ignored").getAsInt());
    assertFalse(Screens.describe(visits).contains("访客小张"));
  }

  /** Picks the sort in the list's sort popup; the first row then shows the contact. */
  private static void sortBy(Activity clients, String sort, String firstContact) throws InterruptedException {
    tap(clients, R.id.tv_visit_filter);
    Screens.idle(300);
    View option = find(shadowOf(clients.getApplication()).getLatestPopupWindow().getContentView(), TextView.class, sort);
    while (!option.isClickable()) {
      option = (View) option.getParent();
    }
    option.performClick();
    TextView first = clients.findViewById(R.id.tv_client_name);
    for (int i = 0; i < 100 && !firstContact.equals(first.getText().toString()); i++) {
      Screens.idle(50);
      first = clients.findViewById(R.id.tv_client_name);
    }
    assertEquals(firstContact, first.getText().toString());
  }

  /** The client detail's 编辑: the client form of the detail's client. */
  private static Activity editForm(Activity detail) throws Exception {
    tap(detail, R.id.ib_right);
    View menu = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
    menu.findViewById(R.id.tv_edit).performClick();
    Activity form = Screens.next(2000);
    assertTrue(String.valueOf(form), form instanceof ClientInputCompanyActivity);
    return form;
  }

  /** The form's 添加联系人: a contact of the name and phone, added to the form. */
  private static void addContact(Activity form, String name, String phone) throws Exception {
    tap(form, R.id.fl_contacts_add_layout);
    Activity contact = Screens.next(2000);
    ((EditText) contact.findViewById(R.id.et_client_name)).setText(name);
    ((EditText) contact.findViewById(R.id.et_client_phone)).setText(phone);
    tap(contact, R.id.tv_next);
    Screens.idle(1500);
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
        shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
  }

  /** The form's 协助人: the employee list, where the employee's row is tapped (picked or unpicked) and confirmed. */
  private static void pickHelper(Activity form, String employee, String row) throws Exception {
    tap(form, R.id.tv_client_help);
    Activity seats = Screens.next(2000);
    Screens.waitFor(seats, row, 5000);
    Screens.click(seats, row);
    tap(seats, R.id.tv_next);
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
        shadowOf(seats).getResultCode(), shadowOf(seats).getResultIntent());
    Screens.waitFor(form, employee + "(共", 5000);
  }

  private Activity clientTab() throws Exception {
    login();
    return Robolectric.buildActivity(ClientTabActivity.class).setup().get();
  }

  /** Turns the pager once the industry list has loaded and the tabs stand (before that it has no pages). */
  private static void turnTo(Activity clients, int page) throws Exception {
    Screens.waitFor(clients, "公海", 5000);
    ((ViewPager) clients.findViewById(R.id.vp_pager)).setCurrentItem(page, false);
  }

  private JsonObject record(String kind, String key, String value) {
    return server.records(kind).stream().filter(r -> r.has(key) && value.equals(r.get(key).getAsString()))
        .findFirst().orElse(null);
  }

  /** The text of the latest toast (ToastUtils shows it in a view of its own). */
  private static String toastText() {
    android.widget.Toast toast = ShadowToast.getLatestToast();
    return toast == null ? null : find(toast.getView(), TextView.class, null).getText().toString();
  }

  /** Taps the view a user reaches after a moment (the app's buttons ignore a second tap within 500 ms). */
  private static void tap(Activity activity, int id) throws InterruptedException {
    tap(activity.getWindow().getDecorView(), id);
  }

  private static void tap(View screen, int id) throws InterruptedException {
    Screens.idle(600);
    screen.findViewById(id).performClick();
  }

  /** Turns the open picker's first wheel to the index and taps its 确定. */
  static void pick(Activity activity, int index) throws InterruptedException {
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    View panel = decor.getChildAt(decor.getChildCount() - 1);
    find(panel, WheelView.class, null).setCurrentItem(index);
    find(panel, TextView.class, "确定").performClick();
    Screens.idle(500);
  }

  private static <T extends View> T find(View view, Class<T> type, String text) {
    if (type.isInstance(view) && view.getVisibility() == View.VISIBLE
        && (text == null || text.equals(((TextView) view).getText().toString()))) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
