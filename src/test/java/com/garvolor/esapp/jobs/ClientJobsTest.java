package com.garvolor.esapp.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvolor.esapp.AppTest;
import com.garvolor.esapp.Screens;
import com.garvolor.esapp.mvp.ui.activity.ClientTabActivity;
import com.garvolor.esapp.mvp.ui.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
  }
}
