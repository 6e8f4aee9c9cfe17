package com.garvolor.esapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.api.GarvoLorApi;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.User;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;



/**
 * The rules the jobs rest on, through the app's own ApiClient/EsApiClient: login, paging, a filter, an add then a list.
 */
public class ServerRulesTest extends AppTest {

  private GarvoLorApi api;

  @Before
  public void logIn() throws Exception {
    api = ApiClient.Companion.getInstance().getService();
    Answer<BaseObjResult<User>> wrong = new Answer<>();
    api.login("13800000001", "000000", 2, wrong);
    assertEquals("1002|密码错误", wrong.await().failure);
    login();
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
