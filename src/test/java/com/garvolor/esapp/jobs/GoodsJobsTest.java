/*
 * Exercises the goods screens reached from the work grid and checks both the texts they show and
 * the stub server's records. Those screens are the goods list and its row popup, the two edit
 * forms, specs, shop categories, shipping fees, coupon expiry and coupon write-off. The helpers
 * find a view inside the list row that shows a given text, read toasts, wait for a list to finish
 * reloading, tap inside the latest popup and fake a gallery pick. When one screen starts another
 * for a result, the test hands the result back itself: receiveResult pairs the caller's started
 * intent with the callee's result code and intent. Idles of about 600 ms keep taps on the same
 * screen apart.
 */
package com.garvolor.esapp.jobs;

import static org.junit.Assert.assertEquals;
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.R;
import com.garvolor.esapp.Screens;
import com.garvolor.esapp.mvp.model.bean.GoodsSpec;
import com.garvolor.esapp.mvp.ui.activity.ChargeDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.ChargeInputActivity;
import com.garvolor.esapp.mvp.ui.activity.ChargeListActivity;
import com.garvolor.esapp.mvp.ui.activity.GoodsInputActivity;
import com.garvolor.esapp.mvp.ui.activity.GoodsInputActivity2;
import com.garvolor.esapp.mvp.ui.activity.GoodsLogisticsInputActivity;
import com.garvolor.esapp.mvp.ui.activity.GoodsManageActivity;
import com.garvolor.esapp.mvp.ui.activity.GoodsShopCategoryActivity;
import com.garvolor.esapp.mvp.ui.activity.GoodsSpecActivity2;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.activity.WebActivity;
import com.garvolor.esapp.utils.JavaScriptInterface;
import com.garvolor.esapp.mvp.ui.widget.ImagePickerView;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The goods jobs from the work tab's grid, on the stub server's records (a tall screen: the rows are tall). */
@Config(qualifiers = "w360dp-h1600dp")
public class GoodsJobsTest extends AppTest {

  /** Logs in, opens the work grid item with this name and returns the screen it starts. */
  private Activity openFromWorkGrid(String item, Class<?> expected) throws Exception {
    // Logs in first, because the work grid lists its items only for a logged-in user.
    login();
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.waitFor(main, item, 5000);
    Screens.click(main, item);
    Activity next = Screens.next(2000);
    // Fails with the actual activity's name when the grid item opens some other screen.
    assertTrue(String.valueOf(next), expected.isInstance(next));
    return next;
  }

  private JsonObject record(String kind, String key, String id) {
    // Returns the first record whose key field, read as a string, equals id, or null when there is
    // none; has() skips records that lack the field, and a null result is how deletions are
    // checked.
    return server.records(kind).stream().filter(o -> o.has(key) && id.equals(o.get(key).getAsString())).findFirst().orElse(null);
  }

  /** The view with this id in the list row that shows the text. */
  static View inRow(View root, String text, int id) {
    // Searches depth-first; a row is a direct child of a RecyclerView whose subtree shows the
    // text, so the id resolves inside that row only.
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View child = group.getChildAt(i);
        if (child.getParent() instanceof RecyclerView && shows(child, text)) {
          // Returns at once, even with null when the matching row lacks the id, without searching
          // further.
          return child.findViewById(id);
        }
        View found = inRow(child, text, id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private static boolean shows(View view, String text) {
    // Compares after strip(), so spaces around the text do not prevent a match.
    if (view instanceof TextView && ((TextView) view).getText().toString().strip().equals(text)) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /** The text of the latest toast (ToastUtils shows it in a view of its own). */
  static String toast() throws InterruptedException {
    // Waits 300 ms first, so a toast posted when a server reply arrives is already shown.
    Screens.idle(300);
    Toast toast = ShadowToast.getLatestToast();
    String text = ShadowToast.getTextOfLatestToast();
    // Gives null when no toast has been shown, the ShadowToast text when there is one, and
    // otherwise the first text inside the toast's custom view.
    return toast == null || text != null ? text : firstText(toast.getView());
  }

  /** All texts the view shows, one a line. */
  static String texts(View view) {
    // A TextView ends the recursion; group children are joined in child order, one text per line.
    if (view instanceof TextView) {
      return ((TextView) view).getText() + "\n";
    }
    StringBuilder out = new StringBuilder();
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      out.append(texts(((ViewGroup) view).getChildAt(i)));
    }
    return out.toString();
  }

  private static String firstText(View view) {
    if (view instanceof TextView) {
      // Returns the first TextView found depth-first, even when its text is empty, because "" is
      // not null and stops the search.
      return ((TextView) view).getText().toString();
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      String text = firstText(((ViewGroup) view).getChildAt(i));
      if (text != null) {
        return text;
      }
    }
    return null;
  }

  /** Waits until the list has its reload's answer (the pull-to-refresh spinner stops). */
  static void awaitReload(Activity activity) throws InterruptedException {
    SwipeRefreshLayout reloading = activity.findViewById(R.id.srl_layout);
    // Polls for up to 100 × 50 ms and returns quietly if the spinner is still running after that.
    for (int i = 0; i < 100 && reloading.isRefreshing(); i++) {
      Screens.idle(50);
    }
  }

  /** Taps the view with this id in the popup window shown last. */
  static void tapInPopup(int id) {
    // Each row's menu opens as a popup window, so its buttons are looked up in the latest popup's
    // content view rather than in the activity.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
  }

  @Test
  public void goodsManageListsTheGoodsOnSaleTakesOneOffTheShelfAndDeletesOne() throws Exception {
    Activity goods = openFromWorkGrid("商品管理", GoodsManageActivity.class);
    Screens.waitFor(goods, "山泉水24瓶", 5000);
    assertTrue(Screens.describe(goods).contains("有机大米5kg"));
    assertTrue("off-shelf goods are not on sale", !Screens.describe(goods).contains("到店核销券"));

    // pinned goods come first: 山泉水24瓶 pinned, 有机大米5kg no longer
    inRow(goods.getWindow().getDecorView(), "山泉水24瓶", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_top);
    Screens.idle(1500);
    assertEquals("操作成功", toast());
    // is_top 1 is the pinned state the server stores.
    assertEquals(1, record("goods", "goods_id", "p2").get("is_top").getAsInt());
    // Pinning reloads the list, so the next row lookup waits for the reload to finish.
    awaitReload(goods);
    Screens.idle(600);
    inRow(goods.getWindow().getDecorView(), "有机大米5kg", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_top);
    Screens.idle(1500);
    assertEquals("操作成功", toast());
    awaitReload(goods);
    String listed = Screens.describe(goods);
    assertTrue(listed, listed.indexOf("山泉水24瓶") < listed.indexOf("有机大米5kg"));

    Screens.idle(600);
    inRow(goods.getWindow().getDecorView(), "山泉水24瓶", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_up_down);
    Screens.idle(1500);
    assertEquals("下架成功", toast());
    // After 下架成功 the record's status is 2, and the goods leaves the on-sale list.
    assertEquals(2, record("goods", "goods_id", "p2").get("status").getAsInt());
    assertTrue(!Screens.describe(goods).contains("山泉水24瓶"));

    Screens.idle(600);
    inRow(goods.getWindow().getDecorView(), "有机大米5kg", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_up_del);
    // The delete asks for confirmation, and its left button carries 确定.
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals("确定", ((TextView) confirm.findViewById(R.id.tv_left)).getText().toString());
    confirm.findViewById(R.id.tv_left).performClick();
    Screens.idle(1500);
    assertEquals("删除成功", toast());
    // A null record proves that p1 was removed from the server.
    assertEquals(null, record("goods", "goods_id", "p1"));
  }

  @Test
  public void goodsEditFormLoadsTheGoodsTakesTheEditedDetailAndSavesTheChange() throws Exception {
    Activity goods = openFromWorkGrid("商品管理", GoodsManageActivity.class);
    Screens.waitFor(goods, "山泉水24瓶", 5000);
    inRow(goods.getWindow().getDecorView(), "山泉水24瓶", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_edit);
    Activity form = Screens.next(2000);
    assertTrue(String.valueOf(form), form instanceof GoodsInputActivity2);
    // Gives the form time to load the goods before its fields are read.
    Screens.idle(2000);
    EditText name = form.findViewById(R.id.tv_goods_name);
    assertEquals("山泉水24瓶", name.getText().toString());
    assertEquals("WATER24", ((EditText) form.findViewById(R.id.tv_goods_code)).getText().toString());
    assertEquals("36", ((EditText) form.findViewById(R.id.tv_sell_price)).getText().toString());

    // the detail editor, a web page, hands the id of the saved detail back to the form
    form.findViewById(R.id.tv_goods_detail).performClick();
    Activity editor = Screens.next(2000);
    assertTrue(String.valueOf(editor), editor instanceof WebActivity);
    // The editor's WebView is the first child of ll_web_layout.
    WebView page = (WebView) ((ViewGroup) editor.findViewById(R.id.ll_web_layout)).getChildAt(0);
    ((JavaScriptInterface) shadowOf(page).getJavascriptInterface("ES_APP_JSSDK"))
        .richTextBack("{\"code\":0,\"data\":{\"content_id\":\"ct7\"}}");
    Screens.idle(300);
    // The editor finishes itself once the reply is handled.
    assertTrue(editor.isFinishing());
    // Hands the editor's result back to the form, which then marks the detail as added.
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
        shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    assertEquals("已添加", ((TextView) form.findViewById(R.id.tv_goods_detail)).getText().toString());

    Screens.idle(600); // the form's buttons share one listener that drops taps within 500 ms of the last
    name.setText("山泉水24瓶装");
    ((EditText) form.findViewById(R.id.tv_sell_price)).setText("29.9");
    form.findViewById(R.id.tv_next).performClick();
    Screens.idle(1500);
    assertEquals("修改成功", toast());
    // The code field was not edited, so WATER24 must survive the save next to the new name and
    // content id.
    JsonObject saved = record("goods", "goods_id", "p2");
    assertEquals("山泉水24瓶装", saved.get("name").getAsString());
    assertEquals("WATER24", saved.get("code").getAsString());
    assertEquals("ct7", saved.get("content_id").getAsString());
    Screens.waitFor(goods, "山泉水24瓶装", 5000);
    // the price reads as typed in the list and in the form opened again
    assertEquals("￥29.9", ((TextView) inRow(goods.getWindow().getDecorView(), "山泉水24瓶装", R.id.tv_goods_price)).getText().toString());
    Screens.idle(600);
    inRow(goods.getWindow().getDecorView(), "山泉水24瓶装", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_edit);
    Activity again = Screens.next(2000);
    Screens.waitFor(again, "山泉水24瓶装", 5000);
    // The reopened form shows 29.9 exactly as it was typed.
    assertEquals("29.9", ((EditText) again.findViewById(R.id.tv_sell_price)).getText().toString());
  }

  /** A company without platform (远山家居): its goods list names a goods GoodsID and its stock StockNum, and 编辑
   *  opens the classic form, whose saves the list reads back. */
  @Test
  public void goodsOfACompanyWithoutPlatformArePinnedEditedAndTakenOffTheShelf() throws Exception {
    // loginToYuanshan comes from AppTest and returns the main screen with the work grid shown.
    Activity main = loginToYuanshan();
    Screens.click(main, "商品管理");
    Activity goods = Screens.next(2000);
    assertTrue(String.valueOf(goods), goods instanceof GoodsManageActivity);
    Screens.waitFor(goods, "布艺三人沙发", 5000);

    inRow(goods.getWindow().getDecorView(), "布艺三人沙发", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_top);
    Screens.idle(1500);
    assertEquals("操作成功", toast());
    // Pinning writes is_top 1 on this company's goods p9.
    assertEquals(1, record("goods", "goods_id", "p9").get("is_top").getAsInt());
    awaitReload(goods);

    Screens.idle(600);
    inRow(goods.getWindow().getDecorView(), "布艺三人沙发", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_edit);
    Activity form = Screens.next(2000);
    // This company's 编辑 opens GoodsInputActivity rather than GoodsInputActivity2.
    assertTrue(String.valueOf(form), form instanceof GoodsInputActivity);
    Screens.waitFor(form, "布艺三人沙发", 5000);
    // The stock field holds 6, loaded from the goods.
    assertEquals("6", ((EditText) form.findViewById(R.id.tv_inventory)).getText().toString());
    // the pickers are set once the form's lists come, after the goods
    Screens.waitFor(form, "#tv_category \"家居\"", 5000);
    Screens.idle(600); // the form's taps are debounced; goods with specs open with the specs folded away
    Screens.click(form, "展开");
    Screens.waitFor(form, "已添加2种", 5000); // its specs, kept on save
    // a main image picked in the gallery (its upload is the cloud stand-in's)
    pickMainImage(form, "sofa.png");
    ((EditText) form.findViewById(R.id.tv_goods_name)).setText("布艺三人沙发（灰）");
    // the company's own goods take a new price
    EditText price = form.findViewById(R.id.tv_sell_price);
    // The price field must be editable here before a new price is typed.
    assertTrue(price.isEnabled());
    price.setText("3599");
    Screens.idle(600);
    form.findViewById(R.id.tv_next).performClick();
    // The list shows the new name only after the save's reload, so this wait also covers the save.
    Screens.waitFor(goods, "布艺三人沙发（灰）", 5000);
    assertEquals("￥3599", ((TextView) inRow(goods.getWindow().getDecorView(), "布艺三人沙发（灰）", R.id.tv_goods_price)).getText().toString());
    // The saved record holds one image, the one picked above, and still both specs.
    assertEquals(1, record("goods", "goods_id", "p9").get("img_list").getAsJsonArray().size());
    assertEquals(2, record("goods", "goods_id", "p9").getAsJsonObject("sku").getAsJsonArray("sku_list").size());

    Screens.idle(600);
    inRow(goods.getWindow().getDecorView(), "布艺三人沙发（灰）", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_up_down);
    Screens.idle(1500);
    assertEquals("下架成功", toast());
    assertEquals(2, record("goods", "goods_id", "p9").get("status").getAsInt());
  }

  @Test
  public void goodsSpecsPairEveryColourWithEverySizeAndReturnPricesInCents() throws Exception {
    Activity goods = openFromWorkGrid("商品管理", GoodsManageActivity.class);
    Screens.waitFor(goods, "山泉水24瓶", 5000);
    inRow(goods.getWindow().getDecorView(), "山泉水24瓶", R.id.iv_opt).performClick();
    tapInPopup(R.id.tv_goods_edit);
    Activity form = Screens.next(2000);
    Screens.waitFor(form, "WATER24", 5000);
    // several specs: the form starts the spec screen for result with the current spec
    form.findViewById(R.id.iv_goods_spec_more).performClick();
    Screens.idle(600);
    form.findViewById(R.id.tv_specification).performClick();
    Activity spec = Screens.next(2000);
    assertTrue(String.valueOf(spec), spec instanceof GoodsSpecActivity2);
    spec.findViewById(R.id.tv_spec_create).performClick();
    // Creating with both fields empty is refused.
    assertEquals("请输入规格", toast());
    ((EditText) spec.findViewById(R.id.et_spec_color)).setText("红，蓝");
    ((EditText) spec.findViewById(R.id.et_spec_size)).setText("大");
    Screens.idle(600);
    spec.findViewById(R.id.tv_spec_create).performClick();
    Screens.idle(300);
    assertTrue(Screens.describe(spec).contains("红-大"));
    assertTrue(Screens.describe(spec).contains("蓝-大"));

    // The first two taps set prices (蓝-大 12.5, 红-大 15) and the last two set stocks (蓝-大 5, 红-大 3),
    // all through the same edit dialog.
    String[] rows = {"蓝-大", "红-大", "蓝-大", "红-大"}, values = {"12.5", "15", "5", "3"};
    for (int i = 0; i < rows.length; i++) {
      inRow(spec.getWindow().getDecorView(), rows[i], i < 2 ? R.id.tv_spec_price : R.id.tv_spec_stock).performClick();
      Dialog edit = ShadowDialog.getLatestDialog();
      ((EditText) edit.findViewById(R.id.et_psw)).setText(values[i]);
      edit.findViewById(R.id.tv_ok).performClick();
    }
    Screens.idle(600);
    Screens.click(spec, "完成");
    Intent result = shadowOf(spec).getResultIntent();
    GoodsSpec edited = result.getParcelableExtra("param_detail");
    // Both pairings come back, with prices in cents: the second sku's 12.5 is returned as 1250.
    assertEquals(2, edited.getSku_goods().size());
    assertEquals(1250.0, Double.parseDouble(edited.getSku_goods().get(1).getPrice()), 0.001);
    assertEquals(2, edited.getColor().getList().size());

    // saved, the goods list at the lowest spec price with the specs' stock
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadowOf(spec).getResultCode(), result);
    Screens.idle(600);
    form.findViewById(R.id.tv_next).performClick();
    // Worked example: the list's stock is 5 + 3 = 8, and its price is the lower one, 12.5 rather
    // than 15.
    Screens.waitFor(goods, "#tv_stock \"库存：8\"", 5000);
    assertEquals("￥12.5", ((TextView) inRow(goods.getWindow().getDecorView(), "山泉水24瓶", R.id.tv_goods_price)).getText().toString());
  }

  @Test
  public void shopCategoriesListTheTreeAndAddOne() throws Exception {
    Activity categories = openFromWorkGrid("店铺分类", GoodsShopCategoryActivity.class);
    Screens.waitFor(categories, "饮品", 5000);
    assertTrue(Screens.describe(categories).contains("粮油"));

    categories.findViewById(R.id.tv_category_add).performClick();
    Dialog add = ShadowDialog.getLatestDialog();
    // An empty name is refused before any request.
    add.findViewById(R.id.tv_ok).performClick();
    assertEquals("请输入分类名称", toast());
    ((EditText) add.findViewById(R.id.et_psw)).setText("调味品");
    Screens.idle(600);
    add.findViewById(R.id.tv_ok).performClick();
    Screens.waitFor(categories, "调味品", 5000);
    JsonObject added = record("categories", "name", "调味品");
    // parent_id 0 marks a top-level category, and mcid is the company's.
    assertEquals("0", added.get("parent_id").getAsString());
    assertEquals("1001", added.get("mcid").getAsString());

    // a sub-category renamed and 饮品 moved up are saved together and kept when the screen opens again
    Screens.click(categories, "粮油");
    Screens.waitFor(categories, "大米", 5000);
    // The edit icon in the 大米 row opens the rename dialog; the rename is kept on screen until 保存.
    inRow(categories.getWindow().getDecorView(), "大米", R.id.iv_category_edit).performClick();
    Dialog rename = ShadowDialog.getLatestDialog();
    ((EditText) rename.findViewById(R.id.et_psw)).setText("东北大米");
    rename.findViewById(R.id.tv_ok).performClick();
    inRow(categories.getWindow().getDecorView(), "饮品", R.id.iv_category_up).performClick();
    Screens.click(categories, "保存");
    Screens.idle(1500);
    assertEquals("保存成功", toast());
    // A new instance reads the categories from the server again, so what it shows is what the save
    // stored.
    Activity reopened = Robolectric.buildActivity(GoodsShopCategoryActivity.class).setup().get();
    Screens.waitFor(reopened, "粮油", 5000);
    String shown = Screens.describe(reopened);
    assertTrue(shown, shown.indexOf("饮品") < shown.indexOf("粮油"));
    Screens.click(reopened, "粮油");
    Screens.waitFor(reopened, "东北大米", 5000);

    // a rename not yet saved stays shown after adding a category, and the next save sends it
    inRow(reopened.getWindow().getDecorView(), "饮品", R.id.iv_category_edit).performClick();
    ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psw)).setText("茶饮");
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    reopened.findViewById(R.id.tv_category_add).performClick();
    ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psw)).setText("零食");
    Screens.idle(600);
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    Screens.waitFor(reopened, "零食", 5000);
    assertTrue(Screens.describe(reopened).contains("茶饮"));
    Screens.click(reopened, "保存");
    Screens.idle(1500);
    // sc3 is 饮品's record, so the earlier unsaved rename reached the server with the second save.
    assertEquals("茶饮", record("categories", "shop_category_id", "sc3").get("name").getAsString());
  }

  @Test
  public void shippingFeesShowTheTwoFreightRulesAndSaveThem() throws Exception {
    Activity fees = openFromWorkGrid("运费设置", GoodsLogisticsInputActivity.class);
    Screens.idle(1500);
    assertTrue(Screens.describe(fees).contains("按商品计运费：每件（元）"));
    assertTrue(Screens.describe(fees).contains("按订单计运费：每单（元）"));
    EditText goodsPrice = fees.findViewById(R.id.tv_num_price);
    EditText orderPrice = fees.findViewById(R.id.tv_order_num_price);
    // The form opens with the seeded prices, 8 per item and 12 per order.
    assertEquals(8.0, Double.parseDouble(goodsPrice.getText().toString()), 0.001);
    assertEquals(12.0, Double.parseDouble(orderPrice.getText().toString()), 0.001);

    // above the cap nothing is sent
    goodsPrice.setText("1200");
    fees.findViewById(R.id.tv_next).performClick();
    // The price is refused above 1000, and the server's per-item price stays 8.
    assertEquals("价格上限1000", toast());
    assertEquals(8, record("logistics", "logistics_template_id", "lt3").get("price").getAsInt());

    goodsPrice.setText("15");
    orderPrice.setText("12.75");
    Screens.idle(600);
    // This switch moves the rule in use from per item to per order; the record checks below show
    // is_use 0 for lt3 and 1 for lt4.
    fees.findViewById(R.id.iv_order_logistics_set).performClick();
    Screens.idle(600);
    Screens.click(fees, "保存");
    Screens.idle(1500);
    assertEquals("保存成功", toast());
    // A successful save closes the form.
    assertTrue(fees.isFinishing());
    JsonObject goodsRule = record("logistics", "logistics_template_id", "lt3");
    JsonObject orderRule = record("logistics", "logistics_template_id", "lt4");
    assertEquals(15, goodsRule.get("price").getAsInt());
    assertEquals(0, goodsRule.get("is_use").getAsInt());
    assertEquals(1, orderRule.get("is_use").getAsInt());
    assertEquals(12.75, orderRule.get("price").getAsDouble(), 0.001);
  }

  @Test
  public void couponWriteOffListsTheHistoryAndWritesOffATypedCode() throws Exception {
    Activity list = openFromWorkGrid("扫码核销", ChargeListActivity.class);
    Screens.waitFor(list, "共计核销1笔", 5000);
    assertTrue(Screens.describe(list), Screens.describe(list).contains("到店核销券") && Screens.describe(list).contains("￥10.00"));
    assertTrue(Screens.describe(list), Screens.describe(list).contains("核销人：李娜"));

    // the scanner's "enter the code" opens the input screen without extras
    Activity input = Robolectric.buildActivity(ChargeInputActivity.class).setup().get();
    input.findViewById(R.id.tv_submit).performClick();
    assertEquals("请输入劵码", toast());
    ((EditText) input.findViewById(R.id.et_input)).setText("883412");
    Screens.idle(600);
    input.findViewById(R.id.tv_submit).performClick();
    // Submitting a code looks it up and opens the detail; up to 3 s are allowed for the screen to
    // start.
    Activity detail = Screens.next(3000);
    assertTrue(String.valueOf(detail), detail instanceof ChargeDetailActivity);
    Screens.waitFor(detail, "到店核销券", 5000);
    // use_time 0 marks the coupon as not yet written off.
    assertEquals(0, record("charges", "coupon_code", "883412").get("use_time").getAsLong());

    detail.findViewById(R.id.tv_next).performClick();
    Screens.idle(1500);
    assertEquals("核销成功", toast());
    JsonObject charge = record("charges", "coupon_code", "883412");
    // After 核销成功, use_time is set and both name fields hold the logged-in user.
    assertTrue(charge.get("use_time").getAsLong() > 0);
    assertEquals("李娜", charge.get("user_admin_name").getAsString());
    assertEquals("李娜", charge.get("user_name").getAsString());
    // The history screen, still open, counts the new write-off.
    Screens.waitFor(list, "共计核销2笔", 5000);
  }

  /** A coupon goods' expiry: 到店核销券 is valid 30 days after purchase, and that mode asks for the days. */
  @Test
  public void couponGoodsExpiryReadsItsDaysAndAsksForThem() throws Exception {
    login();
    // param_detail p3 opens the form on that coupon goods.
    Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), GoodsInputActivity2.class).putExtra("param_detail", "p3"));
    Screens.waitFor(form, "30天", 5000);
    form.findViewById(R.id.tv_expiry).performClick();
    Activity expiry = Screens.next(2000);
    Screens.waitFor(expiry, "购买后N天内有效", 5000);
    EditText days = expiry.findViewById(R.id.tv_goods_days);
    assertEquals("30", days.getText().toString());
    // Clearing the days and confirming is refused, so the mode cannot be saved without its days.
    days.setText("");
    expiry.findViewById(R.id.tv_next).performClick();
    assertEquals("请输入天数", toast());
  }

  /** A new coupon goods: its expiry opens on 长期有效 (no dates, no days), and the goods save with it. */
  @Test
  public void newCouponGoodsOpensItsExpiryOnLongTermAndSavesIt() throws Exception {
    login();
    Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), GoodsInputActivity2.class));
    Screens.idle(1500);
    // 卡券商品, then the first shop category, category and style
    for (int[] pick : new int[][] {{R.id.tv_goods_category, 1}, {R.id.tv_shop_category, 0}, {R.id.tv_category, 0}, {R.id.tv_style, 0}}) {
      // Idles between the pickers so that each tap is taken.
      Screens.idle(600);
      form.findViewById(pick[0]).performClick();
      ClientJobsTest.pick(form, pick[1]);
    }
    Screens.idle(600);
    form.findViewById(R.id.tv_expiry).performClick();
    Activity expiry = Screens.next(2000);
    Screens.waitFor(expiry, "长期有效", 5000);
    expiry.findViewById(R.id.tv_next).performClick();
    // Hands the expiry screen's result back, so the form shows 长期有效.
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
        shadowOf(expiry).getResultCode(), shadowOf(expiry).getResultIntent());
    Screens.waitFor(form, "长期有效", 5000);
    ((EditText) form.findViewById(R.id.tv_goods_name)).setText("双人下午茶券");
    ((EditText) form.findViewById(R.id.tv_market_price)).setText("128");
    ((EditText) form.findViewById(R.id.tv_sell_price)).setText("99");
    ((EditText) form.findViewById(R.id.tv_inventory)).setText("50");
    pickMainImage(form, "tea.png");
    Screens.idle(600);
    form.findViewById(R.id.tv_next).performClick();
    Screens.idle(1500);
    // The saved goods carries use_type 1.
    assertEquals("1", record("goods", "name", "双人下午茶券").get("use_type").getAsString());
  }

  @Test
  public void aCouponWrittenOffBeforeIsRefused() throws Exception {
    login();
    // Opens the input screen with no extras, as the scanner's manual entry does.
    Activity input = Robolectric.buildActivity(ChargeInputActivity.class).setup().get();
    ((EditText) input.findViewById(R.id.et_input)).setText("883413");
    Screens.idle(600);
    input.findViewById(R.id.tv_submit).performClick();
    Activity detail = Screens.next(3000);
    Screens.waitFor(detail, "到店核销券", 5000);
    detail.findViewById(R.id.tv_next).performClick();
    Screens.idle(1500);
    assertEquals("该券已核销", toast());
    // The refusal leaves the detail open.
    assertTrue(!detail.isFinishing());
  }

  /** Picks a main image of the form in the gallery and waits for its upload (the cloud stand-in's). */
  static ImagePickerView pickMainImage(Activity form, String name) throws Exception {
    // Writes a three-byte file into the cache, so the picked path exists on disk.
    File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    Files.write(photo.toPath(), new byte[] {1, 2, 3});
    // The picker button inside ipv_image_main starts the gallery for a result.
    form.findViewById(R.id.ipv_image_main).findViewById(R.id.iv_image_picker).performClick();
    LocalMedia picked = new LocalMedia();
    picked.setPath(photo.getPath());
    // Builds the gallery's answer with PictureSelector.putIntentResult, holding a single
    // LocalMedia that points at the file.
    shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
        PictureSelector.putIntentResult(new ArrayList<>(List.of(picked))));
    ImagePickerView images = form.findViewById(R.id.ipv_image_main);
    // Polls for up to 100 × 50 ms until the upload fills the view's URLs, and returns the view
    // even if none arrived.
    for (int i = 0; i < 100 && images.getUrls(",").isEmpty(); i++) {
      Screens.idle(50);
    }
    return images;
  }
}
