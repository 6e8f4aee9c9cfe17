package com.garvolor.esapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.contrarywind.view.WheelView;
import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.R;
import com.garvolor.esapp.Screens;
import com.garvolor.esapp.mvp.ui.activity.ArticleCollectTabActivity;
import com.garvolor.esapp.mvp.ui.activity.ArticleInputActivity;
import com.garvolor.esapp.mvp.ui.activity.ArticleInputGoodsListActivity;
import com.garvolor.esapp.mvp.ui.activity.ArticleInputSureActivity;
import com.garvolor.esapp.mvp.ui.activity.ArticleSearchActivity;
import com.garvolor.esapp.mvp.ui.activity.ArticleTabActivity;
import com.garvolor.esapp.mvp.ui.activity.GoodsPromoActivity;
import com.garvolor.esapp.mvp.ui.activity.LivePromoActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.activity.PosterDetailActivity;
import com.garvolor.esapp.mvp.ui.activity.PosterTabActivity;
import com.garvolor.esapp.mvp.ui.activity.PromoBookListActivity;
import com.garvolor.esapp.mvp.ui.activity.ShortVideoPromoActivity;
import com.garvolor.esapp.mvp.ui.activity.WebActivity;
import com.garvolor.esapp.mvp.ui.dialog.BottomShareDialog;
import com.garvolor.esapp.utils.JavaScriptInterface;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The promotion jobs: the promo tab and the screens its grid opens, on the stub server's records (a tall screen: the lists show all their rows). */
@Config(qualifiers = "w360dp-h1600dp")
public class PromoJobsTest extends AppTest {

  @Test
  public void promoTabShowsHotArticlesPostersAndRankingAndLeadsToTheArticles() throws Exception {
    login();
    Activity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    Screens.idle(500);
    main.findViewById(R.id.rb_tab_promo).performClick();
    Screens.waitFor(main, "社区零售的新机会", 5000);
    String promo = Screens.describe(main);
    assertTrue(promo, promo.contains("端午安康") && promo.contains("新米上市"));
    assertTrue(promo, promo.contains("李娜") && promo.contains("王强"));
    Screens.click(main, "社区零售的新机会");
    Activity web = Screens.next(2000);
    assertTrue(String.valueOf(web), web instanceof WebActivity);
    assertTrue(loadedUrl(web), loadedUrl(web).contains("/article/appArticle?article_id=ar1"));
    main.findViewById(R.id.tv_article_more).performClick();
    assertTrue(Screens.next(2000) instanceof ArticleTabActivity);
  }

  @Test
  public void articleLibraryCollectsAnArticleIntoMyCollection() throws Exception {
    login();
    Activity tab = Screens.start(intent(ArticleTabActivity.class));
    Screens.click(tab, "平台");
    Screens.waitFor(tab, "门店引流十法", 5000);
    Screens.click(tab, "收藏");
    Screens.waitFor(tab, "已收藏", 5000);
    assertTrue(record("articles", "article_id", "ar3").get("collectors").toString().contains("u11"));
    tab.findViewById(R.id.ib_right).performClick();
    Activity mine = Screens.next(2000);
    assertTrue(String.valueOf(mine), mine instanceof ArticleCollectTabActivity);
    Screens.click(mine, "我的收藏");
    Screens.waitFor(mine, "门店引流十法", 5000);
    // the newest first (门店引流十法 of two days ago, 社区零售的新机会 of ten), then the most read
    ScoreJobsTest.waitForOrder(mine, "门店引流十法", "社区零售的新机会");
    clickOnPage(mine, "门店引流十法", R.id.rb_read_count);
    ScoreJobsTest.waitForOrder(mine, "社区零售的新机会", "门店引流十法");
  }

  @Test
  public void articleSearchFindsByTitleAndSaysWhenNothingMatches() throws Exception {
    login();
    Activity tab = Screens.start(intent(ArticleTabActivity.class));
    tab.findViewById(R.id.ib_right2).performClick();
    Activity search = Screens.next(2000);
    assertTrue(String.valueOf(search), search instanceof ArticleSearchActivity);
    search(search, "五月");
    Screens.waitFor(search, "嘉禾商贸五月活动预告", 5000);
    assertFalse(Screens.describe(search).contains("社区零售的新机会"));
    search(search, "不存在的文章");
    Screens.waitFor(search, "暂无该文章", 5000);
  }

  @Test
  public void articleImportFetchesThePastedArticleAndWantsACover() throws Exception {
    login();
    Activity input = Screens.start(intent(ArticleInputActivity.class));
    Screens.waitFor(input, "暂无文章信息", 5000); // the list of the articles imported before (none yet)
    search(input, "mp.weixin.qq.com/s/abc");
    assertEquals("请输入有效推文地址", toastText());
    search(input, "https://mp.weixin.qq.com/s/spring-sale");
    Activity sure = Screens.next(3000);
    assertTrue(String.valueOf(sure), sure instanceof ArticleInputSureActivity);
    // the fetched article has no cover: the form asks for one
    Screens.waitFor(sure, "上传封面", 5000);
    Screens.click(sure, "发布");
    assertEquals("请上传推文封面", toastText());
  }

  @Test
  public void posterLibraryOpensAPosterCollectsSharesAndSavesIt() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    login();
    Activity tab = Screens.start(intent(PosterTabActivity.class));
    Screens.click(tab, "平台");
    Screens.waitFor(tab, "冬季促销", 5000);
    Screens.click(tab, "企业");
    Screens.waitFor(tab, "新米上市", 5000);
    // 节日海报 the newest first, then the most clients won, then the most shared
    ScoreJobsTest.waitForOrder(tab, "端午安康", "中秋团圆");
    clickOnPage(tab, "端午安康", R.id.rb_person_count);
    ScoreJobsTest.waitForOrder(tab, "中秋团圆", "端午安康");
    clickOnPage(tab, "端午安康", R.id.rb_share_count);
    ScoreJobsTest.waitForOrder(tab, "端午安康", "中秋团圆");
    Screens.click(tab, "新米上市");
    Activity detail = Screens.next(2000);
    assertTrue(String.valueOf(detail), detail instanceof PosterDetailActivity);
    Screens.waitFor(detail, "查看我的AI智能名片", 5000);
    Screens.waitFor(detail, "#ib_right", 5000); // the collect button shows once the poster has loaded
    detail.findViewById(R.id.ib_right).performClick();
    Screens.idle(1500);
    assertEquals("已收藏", toastText());
    assertTrue(record("posters", "poster_id", "ps2").get("collectors").toString().contains("u11"));

    // a library poster: its share button, none of the new poster's views, the card's name only for the card layout
    String shown = Screens.describe(detail);
    assertTrue(shown, shown.contains("分享获客海报") && !shown.contains("添加海报图片") && !shown.contains("同意分享"));
    assertFalse(detail.findViewById(R.id.tv_poster_name).isShown());
    Screens.idle(600);
    detail.findViewById(R.id.tv_poster_do).performClick();
    Screens.waitForDialog("微信好友", 5000);
    AccountJobsTest.clickInDialog("微信好友");
    // the poster is drawn from the server's poster image and QR code, then shared
    for (int i = 0; i < 100 && record("posters", "poster_id", "ps2").get("forward").getAsInt() < 4; i++) {
      Screens.idle(50);
    }
    assertEquals(4, record("posters", "poster_id", "ps2").get("forward").getAsInt());
    Screens.idle(600);
    detail.findViewById(R.id.ib_right2).performClick();
    Screens.waitForDialog("图片已保存到相册，是否立即前往？", 5000); // saved: to the album now or later

    // a new poster of one's own (添加) shows the QR its card choice names: the card with name and position
    tab.findViewById(R.id.iv_poster_add).performClick();
    Activity mine = Screens.next(2000);
    assertTrue(String.valueOf(mine), mine instanceof PosterDetailActivity);
    Screens.waitFor(mine, "点击生成海报", 5000);
    Screens.idle(1000);
    mine.findViewById(R.id.ll_poster_info).performClick();
    find(mine.getWindow().getDecorView(), WheelView.class).setCurrentItem(1);
    Screens.click(mine, "确定");
    Screens.waitFor(mine, "销售经理 | 嘉禾商贸有限公司", 5000);
  }

  @Test
  public void shortVideoPromotionListsSharesAndSearchesTheCompanyVideos() throws Exception {
    Activity videos = fromPromoGrid("短视频");
    assertTrue(String.valueOf(videos), videos instanceof ShortVideoPromoActivity);
    Screens.waitFor(videos, "沙发保养小课堂", 5000);
    // repost_num, then union_num + person_times of the server's record
    Screens.waitFor(videos, "2人已推广，浏览获客98人", 5000);
    Screens.click(videos, "推广");
    saveSharedPoster();
    Screens.click(videos, "分享次数"); // the most shared first
    ScoreJobsTest.waitForOrder(videos, "实木茶几开箱", "沙发保养小课堂");
    search(videos, "门店"); // 门店探访 is a video of 嘉禾商贸
    Screens.waitFor(videos, "暂无该视频", 5000);
    assertFalse(Screens.describe(videos).contains("沙发保养小课堂"));
  }

  @Test
  public void goodsPromotionListsOnSaleGoodsAndFetchesTheirShareInfo() throws Exception {
    Activity goods = fromPromoGrid("商品");
    assertTrue(String.valueOf(goods), goods instanceof GoodsPromoActivity);
    Screens.waitFor(goods, "布艺三人沙发", 5000);
    assertFalse(Screens.describe(goods).contains("实木茶几")); // off the shelf
    assertEquals("3999", ((TextView) GoodsJobsTest.inRow(goods.getWindow().getDecorView(), "布艺三人沙发", R.id.tv_goods_price)).getText().toString());
    Screens.click(goods, "推广");
    Screens.idle(1500);
    assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof BottomShareDialog);
    // its 分享海报 draws the goods poster around the company's share image
    AccountJobsTest.clickInDialog("分享海报");
    saveSharedPoster();
    Screens.click(goods, "获客人数"); // the most clients won first
    ScoreJobsTest.waitForOrder(goods, "羊毛地毯", "布艺三人沙发");
  }

  @Test
  public void goodsBatchPromotionWantsTickedGoods() throws Exception {
    Activity goods = fromPromoGrid("商品");
    Screens.waitFor(goods, "布艺三人沙发", 5000);
    Screens.click(goods, "批量推广");
    Screens.waitFor(goods, "取消选择", 5000);
    goods.findViewById(R.id.tv_batch_share).performClick();
    assertEquals("请选择推广商品", toastText());
  }

  @Test
  public void livePromotionListsTheLivesAndSharesOne() throws Exception {
    Activity lives = fromPromoGrid("直播");
    assertTrue(String.valueOf(lives), lives instanceof LivePromoActivity);
    Screens.waitFor(lives, "布艺沙发新品直播", 5000);
    Screens.waitFor(lives, "本场主播：王强", 5000);
    Screens.click(lives, "推广");
    saveSharedPoster();
    Screens.click(lives, "分享次数");
    ScoreJobsTest.waitForOrder(lives, "客厅软装搭配课", "布艺沙发新品直播");
  }

  @Test
  public void articleAndPosterLibrariesOfACompanyWithoutPlatformListItsOwn() throws Exception {
    Activity articles = fromPromoGrid("文章");
    Screens.click(articles, "企业");
    Screens.waitFor(articles, "布艺沙发清洁指南", 5000);
    Activity posters = Screens.start(intent(PosterTabActivity.class));
    Screens.click(posters, "企业");
    Screens.waitFor(posters, "布艺沙发上新", 5000);
  }

  @Test
  public void brochurePromotionListsBrochuresAndOpensOneInTheWebPage() throws Exception {
    Activity books = fromPromoGrid("宣传册");
    assertTrue(String.valueOf(books), books instanceof PromoBookListActivity);
    Screens.waitFor(books, "远山家居软装画册", 5000);
    Screens.waitFor(books, "浏览：40   转发：3   获客：2", 5000);
    Screens.click(books, "远山家居软装画册");
    Activity web = Screens.next(2000);
    assertTrue(String.valueOf(web), web instanceof WebActivity);
    assertTrue(loadedUrl(web), loadedUrl(web).contains("/article/appDm?dm_id=dm9&type=app"));
    Screens.waitFor(web, "远山家居软装画册", 5000);
  }

  @Test
  public void webPageLoadsItsUrlWithTheUserAndItsBridgeFetchesGoodsShareInfo() throws Exception {
    login();
    Activity web = Screens.start(intent(WebActivity.class)
        .putExtra("web_url", "https://h5.shop.example/article/appArticle?article_id=ar1")
        .putExtra("web_title", "推广详情"));
    Screens.waitFor(web, "推广详情", 5000);
    assertTrue(loadedUrl(web), loadedUrl(web).contains("article_id=ar1") && loadedUrl(web).contains("u11"));
    JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(find(web.getWindow().getDecorView(), WebView.class))
        .getJavascriptInterface("ES_APP_JSSDK");
    bridge.showToast("{\"msg\":\"已复制\"}");
    Screens.idle(300);
    assertEquals("已复制", toastText());
    bridge.shareGoodsPromo("{\"goods_ids\":\"p1\"}");
    Screens.idle(1500);
    assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof BottomShareDialog);

    // the page asks for goods: the picker opens, and the picked goods return to the page's callback with their ids
    bridge.selectArticlePromoGoods("{\"goods_ids\":[\"p2\"],\"methods\":\"goodsPicked\"}");
    Activity picker = Screens.next(2000);
    assertTrue(String.valueOf(picker), picker instanceof ArticleInputGoodsListActivity);
    Screens.waitFor(picker, "有机大米5kg", 5000);
    Screens.click(picker, "有机大米5kg");
    Screens.waitFor(picker, "已选 2/3", 5000);
    Screens.click(picker, "下一步");
    assertTrue(picker.isFinishing());
    shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent,
        shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    Screens.idle(300);
    assertEquals("javascript:goodsPicked({\"goods_ids\":\"p2,p1\"})", loadedUrl(web));

    // a link on the page: the app's own host loads here with the common params, another host goes to the system
    WebView view = find(web.getWindow().getDecorView(), WebView.class);
    WebViewClient client = shadowOf(view).getWebViewClient();
    assertTrue(client.shouldOverrideUrlLoading(view, "https://h5.shop.example/article/appArticle?article_id=ar2"));
    assertTrue(loadedUrl(web), loadedUrl(web).contains("article_id=ar2&c_app_id="));
    assertTrue(client.shouldOverrideUrlLoading(view, "https://other.example/x"));
    assertTrue(loadedUrl(web), loadedUrl(web).contains("article_id=ar2"));
    Intent external = shadowOf(web).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, external.getAction());
    assertEquals("https://other.example/x", external.getDataString());
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles this scheme: the page stays
    assertTrue(client.shouldOverrideUrlLoading(view, "unknownscheme://x"));
  }

  /** The screen the promo tab's grid item opens for 王强 in 远山家居 (the grid shows for a company without platform). */
  private Activity fromPromoGrid(String item) throws Exception {
    Activity main = loginToYuanshan();
    main.findViewById(R.id.rb_tab_promo).performClick();
    Screens.idle(100); // the tab switch's transaction hides the work tab, which shows 直播 and 商品管理 too
    Screens.waitFor(main, "\"" + item + "\"", 5000); // the grid's item itself, not 热门文章
    Screens.click(main, item);
    return Screens.next(2000);
  }

  /** The share poster, drawn from the server's images, opens in its share sheet; 保存到相册 saves it. */
  private static void saveSharedPoster() throws InterruptedException {
    Screens.waitForDialog("保存到相册", 5000);
    AccountJobsTest.clickInDialog("保存到相册");
    AccountJobsTest.waitForToast("图片已保存到相册");
  }

  /** Taps the view with this id on the page (of those side by side) whose list shows the title. */
  private static void clickOnPage(Activity activity, String title, int id) {
    View view = GoodsJobsTest.inRow(activity.getWindow().getDecorView(), title, R.id.tv_title);
    while (view.findViewById(id) == null) {
      view = (View) view.getParent();
    }
    view.findViewById(id).performClick();
  }

  private static Intent intent(Class<? extends Activity> screen) {
    return new Intent(RuntimeEnvironment.getApplication(), screen);
  }

  /** Types into the screen's search box and taps its search button. */
  private static void search(Activity activity, String text) throws InterruptedException {
    ((EditText) activity.findViewById(R.id.et_search)).setText(text);
    activity.findViewById(R.id.tv_search).performClick();
    Screens.idle(1000);
  }

  private JsonObject record(String kind, String key, String id) {
    return server.records(kind).stream().filter(o -> id.equals(o.get(key).getAsString())).findFirst().orElseThrow();
  }

  private static String loadedUrl(Activity web) {
    return String.valueOf(shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
  }

  /** The text of the latest toast (ToastUtils shows it in a view of its own). */
  private static String toastText() {
    Toast toast = ShadowToast.getLatestToast();
    assertNotNull("no toast", toast);
    String text = ShadowToast.getTextOfLatestToast();
    return text != null ? text : find(toast.getView(), TextView.class).getText().toString();
  }

  private static <T extends View> T find(View view, Class<T> type) {
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        T found = find(((ViewGroup) view).getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
