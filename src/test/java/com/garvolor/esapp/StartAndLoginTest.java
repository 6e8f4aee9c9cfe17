/*
 * Drives the real activities under Robolectric against a stub server started per test on a free
 * port. It covers the launch path from the splash, and the login page from its protocol dialog
 * through the SMS code, with a wrong code, a wrong password and then the right code. The stub
 * server issues the SMS code, read back with smsCode(). passCaptcha answers the dialog's
 * JavaScript bridge directly, as the captcha page would. Screens runs the looper between taps so
 * network answers and screen changes can arrive.
 */
package com.garvolor.esapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolor.esapp.mvp.ui.activity.LoginCodeActivity;
import com.garvolor.esapp.mvp.ui.activity.LoginIndexActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;
import com.garvolor.esapp.mvp.ui.activity.SplashActivity;
import com.garvolor.esapp.mvp.ui.dialog.VerifyJsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.garvolor.esapp.api.callback.EsApiClient;

import stubserver.StubServer;

/** The start (splash, then the login page) and login by phone and SMS code, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

  /**
   * The phone that receives the issued code; after login, the account tab must show 嘉禾商贸.
   */
  private static final String PHONE = "13800000001";

  private StubServer server;

  @Before
  public void startServer() throws Exception {
    server = StubServer.start(0);
    System.setProperty("esapp.server", server.url());
    System.setProperty("esapp.ws", server.wsUrl());
    // the app keeps the first service it makes (EsApiClient.Companion.create): a new server needs a new one
    EsApiClient.setInstance(null);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void splashLeadsToTheLoginPage() throws Exception {
    Activity splash = Screens.launch();
    assertTrue(splash instanceof SplashActivity);
    // Waits up to 3 s for the splash to start its next screen. String.valueOf prints that screen,
    // or null, when the check fails.
    Activity next = Screens.next(3000);
    assertTrue(String.valueOf(next), next instanceof LoginIndexActivity);
  }

  @Test
  public void loginWithTheIssuedCodeOpensTheMainTabs() throws Exception {
    Activity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
    // Gives the protocol dialog time to show before it is looked for.
    Screens.idle(300);
    // "暂不使用" agrees to nothing: the next start asks again
    Screens.waitForDialog("暂不使用", 2000).findViewById(R.id.tv_left).performClick();
    index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
    Screens.waitForDialog("暂不使用", 2000);
    // a first start: the protocol is not agreed yet; a tap on its line agrees
    index.findViewById(R.id.ll_user_protocol_layout).performClick();
    Screens.idle(800);
    // With the protocol agreed, this opens the code login page.
    index.findViewById(R.id.fl_login_code).performClick();
    Activity login = Screens.next(2000);
    assertTrue(String.valueOf(login), login instanceof LoginCodeActivity);

    ((EditText) login.findViewById(R.id.cet_phone)).setText(PHONE);
    Screens.idle(800);
    // Asks for a code, which opens the captcha dialog that passCaptcha answers.
    login.findViewById(R.id.tv_get_code).performClick();
    Screens.idle(300);
    passCaptcha(ShadowDialog.getLatestDialog());
    // Polls for about 5 s (100 rounds of at least 50 ms) until the stub server has issued a code
    // for the phone.
    for (int i = 0; i < 100 && server.smsCode(PHONE) == null; i++) {
      Screens.idle(50);
    }
    String code = server.smsCode(PHONE);
    assertNotNull("no SMS code issued", code);
    // The code typed next can never match: 111111 if the issued code is 000000, otherwise 000000.
    Screens.idle(500);

    ((EditText) login.findViewById(R.id.cet_code)).setText(code.equals("000000") ? "111111" : "000000");
    Screens.idle(800);
    login.findViewById(R.id.tv_login).performClick();
    Screens.idle(1500);
    // No started activity and a page still open mean the login was refused; the toast gives the
    // reason.
    assertNull("a wrong code must not log in", shadowOf(login.getApplication()).peekNextStartedActivity());
    assertEquals(false, login.isFinishing());
    assertEquals("验证码错误", toastText());

    // the password mode: a wrong password does not log in either
    login.findViewById(R.id.tv_login_switch).performClick();
    ((EditText) login.findViewById(R.id.cet_psw)).setText("000000");
    Screens.idle(800);
    login.findViewById(R.id.tv_login).performClick();
    Screens.idle(1500);
    assertNull("a wrong password must not log in", shadowOf(login.getApplication()).peekNextStartedActivity());
    assertEquals("密码错误", toastText());
    // Back to code mode, where the issued code is typed for the login that succeeds.
    login.findViewById(R.id.tv_login_switch).performClick();
    Screens.idle(800);

    ((EditText) login.findViewById(R.id.cet_code)).setText(code);
    Screens.idle(800);
    login.findViewById(R.id.tv_login).performClick();
    Activity main = Screens.next(5000);
    assertTrue(String.valueOf(main), main instanceof MainTabActivity);
    Screens.idle(2000);
    assertTrue(Screens.describe(main), Screens.describe(main).contains("工作台"));
    main.findViewById(R.id.rb_tab_account).performClick();
    Screens.idle(2000);
    assertTrue(Screens.describe(main), Screens.describe(main).contains("嘉禾商贸"));
  }

  /** The text of the latest toast (ToastUtils shows it in a view of its own). */
  private static String toastText() {
    Toast toast = ShadowToast.getLatestToast();
    assertNotNull("no toast", toast);
    String text = ShadowToast.getTextOfLatestToast();
    // When ShadowToast holds no text, the first TextView in the toast's own view is read.
    return text != null ? text : find(toast.getView(), TextView.class).getText().toString();
  }

  /** Does what the captcha page does on a tap of its button: answers the dialog's bridge with a ticket. */
  private static void passCaptcha(Dialog dialog) {
    assertNotNull("no captcha dialog", dialog);
    WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
    // The dialog's WebView has the bridge registered as ES_APP_VERIFY; verifyBack gets ret 0 with
    // a ticket and randstr.
    VerifyJsInterface bridge = (VerifyJsInterface) shadowOf(web).getJavascriptInterface("ES_APP_VERIFY");
    bridge.verifyBack("{\"ret\":0,\"ticket\":\"ticket\",\"randstr\":\"rand\"}");
  }

  /**
   * Depth-first search that ignores visibility and returns the first view of the type, or null
   * when none is found.
   */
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
