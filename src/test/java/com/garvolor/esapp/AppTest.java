package com.garvolor.esapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.c.a.a.client.HttpClient;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.api.callback.EsApiClient;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.ui.activity.CompanyLinkListActivity;
import com.garvolor.esapp.utils.socket.SocketManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** A job's test: the stub server up and the app pointed at it; {@link #login} logs in as the login page does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  protected StubServer server;

  /** What a callback received: the result, or "code|msg". */
  public static final class Answer<T> implements ApiCallback<T> {
    public T result;
    public String failure;

    @Override public void onSucceed(T t) {
      result = t;
    }

    @Override public void onFail(int code, String msg, String detailMessage) {
      failure = code + "|" + msg;
    }

    public Answer<T> await() throws InterruptedException {
      for (int i = 0; i < 200 && result == null && failure == null; i++) {
        Screens.idle(25);
      }
      assertTrue("no answer", result != null || failure != null);
      return this;
    }
  }

  @Before
  public void startServer() throws Exception {
    server = StubServer.start(0);
    System.setProperty("esapp.server", server.url());
    System.setProperty("esapp.ws", server.wsUrl());
    // the app keeps the first service it makes (EsApiClient.Companion.create): a new server needs a new one
    EsApiClient.setInstance(null);
    // the device's storage is mounted, as a phone's is (saved images go there)
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  @After
  public void stopServer() throws Exception {
    // calls still on their way answer into this test's screens, not into the next test's
    EsApiClient client = EsApiClient.getInstance();
    if (client != null) {
      Field field = HttpClient.class.getDeclaredField("okHttpClient");
      field.setAccessible(true);
      Dispatcher calls = ((OkHttpClient) field.get(client)).dispatcher();
      for (int i = 0; i < 200 && calls.runningCallsCount() > 0; i++) {
        Screens.idle(25);
      }
    }
    server.stop();
    // Robolectric destroys no activity: this test's stay in utilcode's static lists and would answer the next test's
    // app status changes (MainTabActivity reloads the user on each) - forget them
    Class<?> lifecycle = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
    Field instance = lifecycle.getDeclaredField("INSTANCE");
    instance.setAccessible(true);
    for (String name : new String[] {"mStatusListeners", "mActivityList"}) {
      Field list = lifecycle.getDeclaredField(name);
      list.setAccessible(true);
      ((List<?>) list.get(instance.get(null))).clear();
    }
    // nor do they leave EventBus, where they would answer the next test's events (a task's clue list reloads its task
    // on a call): unregistered
    Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
    subscribers.setAccessible(true);
    for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
      EventBus.getDefault().unregister(subscriber);
    }
    // the app makes its PC channel's client once, for the web socket of the server then up: made anew for the next test's
    Lazy<?> pc = SocketManager.getClientLazy();
    if (pc.isInitialized()) {
      Field provider = Class.forName("com.garvolor.esapp.utils.socket.ClientProvider").getDeclaredField("INSTANCE");
      provider.setAccessible(true);
      for (Object[] f : new Object[][] {{"initializer", provider.get(null)}, {"_value", UNINITIALIZED_VALUE.INSTANCE}}) {
        Field field = pc.getClass().getDeclaredField((String) f[0]);
        field.setAccessible(true);
        field.set(pc, f[1]);
      }
    }
  }

  /** Logs in with a password through the app's ApiClient and keeps the user, as LoginCodeActivity does. */
  protected User login(String phone, String password) throws Exception {
    Answer<BaseObjResult<User>> answer = new Answer<>();
    ApiClient.Companion.getInstance().getService().login(phone, password, 2, answer);
    User user = answer.await().result == null ? null : answer.result.getData();
    assertNotNull(answer.failure, user);
    EasyApplication.Companion.getInstance().saveUser(user);
    return user;
  }

  /** Logs in as 王强 (13800000002) and picks 远山家居, a company without platform, in the company list; its main screen. */
  protected Activity loginToYuanshan() throws Exception {
    User user = login("13800000002", "654321");
    Activity list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CompanyLinkListActivity.class)
        .putExtra("param_type", user.getAccount_id()));
    Screens.waitFor(list, "远山家居有限公司", 5000);
    Screens.click(list, "远山家居有限公司");
    Activity main = Screens.next(2000);
    // the grids open their screens once the menus (the permissions) have answered; the work grid lists 商品管理 then
    Screens.waitFor(main, "商品管理", 5000);
    return main;
  }

  /** Logs in as the seeded owner of 嘉禾商贸 (13800000001). */
  protected User login() throws Exception {
    return login("13800000001", "123456");
  }
}
