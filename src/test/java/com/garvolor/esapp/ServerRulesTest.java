package com.garvolor.esapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.api.GarvoLorApi;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.garvolor.esapp.api.callback.EsApiClient;

import stubserver.StubServer;

/**
 * The rules the jobs rest on, through the app's own ApiClient/EsApiClient: login, paging, a filter, an add then a list.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRulesTest {

  private StubServer server;
  private GarvoLorApi api;

  /** What a callback received: the result, or "code|msg". */
  private static final class Answer<T> implements ApiCallback<T> {
    T result;
    String failure;

    @Override public void onSucceed(T t) {
      result = t;
    }

    @Override public void onFail(int code, String msg, String detailMessage) {
      failure = code + "|" + msg;
    }

    Answer<T> await() throws InterruptedException {
      for (int i = 0; i < 200 && result == null && failure == null; i++) {
        Screens.idle(25);
      }
      assertTrue("no answer", result != null || failure != null);
      return this;
    }
  }

  @Before
  public void login() throws Exception {
    server = StubServer.start(0);
    System.setProperty("esapp.server", server.url());
    // the app keeps the first service it makes (EsApiClient.Companion.create): a new server needs a new one
    EsApiClient.setInstance(null);
    api = ApiClient.Companion.getInstance().getService();
    Answer<BaseObjResult<User>> wrong = new Answer<>();
    api.login("13800000001", "000000", 2, wrong);
    assertEquals("1002|密码错误", wrong.await().failure);
    Answer<BaseObjResult<User>> right = new Answer<>();
    api.login("13800000001", "123456", 2, right);
    EasyApplication.Companion.getInstance().saveUser(right.await().result.getData());
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private List<Dialing> dialings(int page, int pageSize, String keyword) throws InterruptedException {
    Answer<BaseListResult<Dialing>> answer = new Answer<>();
    api.listDialings(page, pageSize, null, null, null, keyword, null, null, null, answer);
    assertNotNull(answer.await().failure, answer.result);
    List<Dialing> list = answer.result.getData().getList();
    return list == null ? new ArrayList<>() : list;
  }

  @Test
  public void listsPageAndFilterAndShowWhatWasAdded() throws Exception {
    assertEquals(2, dialings(1, 2, null).size());
    assertEquals(1, dialings(2, 2, null).size());
    List<Dialing> found = dialings(1, 20, "郑总");
    assertEquals(1, found.size());
    assertEquals("13600000003", found.get(0).getTel());

    Answer<BaseObjResult<Object>> added = new Answer<>();
    api.addDialing("13700000009", 2, "周经理", "远航贸易", null, added);
    assertEquals(null, added.await().failure);
    found = dialings(1, 20, "13700000009");
    assertEquals(1, found.size());
    assertEquals("周经理", found.get(0).getName());
    assertEquals(4, dialings(1, 20, null).size());
  }
}
