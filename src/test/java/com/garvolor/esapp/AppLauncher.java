package com.garvolor.esapp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.garvolor.esapp.api.callback.EsApiClient;

import stubserver.StubServer;

/**
 * The start command (README): the stub server up, the app pointed at it, the LAUNCHER activity of the manifest
 * started, and each screen the app reaches by itself printed. Nothing here logs in or taps for the user.
 * Its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

  @Test
  public void start() throws Exception {
    StubServer server = StubServer.start(0);
    System.setProperty("esapp.server", server.url());
    System.setProperty("esapp.ws", server.wsUrl());
    // the app keeps the first service it makes (EsApiClient.Companion.create): a new server needs a new one
    EsApiClient.setInstance(null);
    try {
      Activity screen = Screens.launch();
      while (screen != null) {
        Screens.idle(500);
        System.out.println(Screens.describe(screen));
        screen = Screens.next(3000);
      }
    } finally {
      server.stop();
    }
  }
}
