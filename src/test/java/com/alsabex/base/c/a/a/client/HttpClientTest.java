/*
 * Drives HttpClient's Retrofit against a local JDK HttpServer whose status, body and delay each
 * test sets, and checks what HttpClient.ResultCallback passes to an ApiCallback. answer() stores
 * the reply, builds a fresh client on the server's port and hands its Retrofit to call(). call()
 * enqueues the one endpoint and idles the main looper until result is set. The handler records the
 * request query, so tests can see the parameters the client added.
 */
package com.alsabex.base.c.a.a.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.net.http.api.CommonParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;

/** HttpClient.ResultCallback turns every kind of answer into onSucceed or onFail(code, msg, detail). */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

  interface Api {
    @GET("/answer")
    Call<BaseObjResult<String>> answer();
  }

  /**
   * The common parameters the client sends: the success test finds c_app_id=1000 in the query,
   * together with a sign parameter.
   */
  private static final CommonParams PARAMS = new CommonParams() {
    @Override public Map<String, String> getParams() {
      return Collections.singletonMap("c_app_id", "1000");
    }

    @Override public String getSignKey() {
      return "key";
    }
  };

  private HttpServer server;
  /**
   * Volatile because the test thread writes status, body and delayMs while the server thread reads
   * them, and the server thread writes query for the test thread to read.
   */
  private volatile int status;
  private volatile String body;
  private volatile long delayMs;
  private volatile String query;

  /** What the callback received: "ok:data" or "code|msg|detail". */
  private String result;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port, which baseUrl() reads back.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/answer", exchange -> {
      query = exchange.getRequestURI().getQuery();
      try {
        Thread.sleep(delayMs);
      } catch (InterruptedException ignored) {
      }
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  private void call(Retrofit retrofit) {
    result = null;
    retrofit.create(Api.class).answer().enqueue(new HttpClient.ResultCallback<>(new ApiCallback<BaseObjResult<String>>() {
      @Override public void onSucceed(BaseObjResult<String> r) {
        result = "ok:" + r.getData();
      }

      @Override public void onFail(int code, String msg, String detailMessage) {
        result = code + "|" + msg + "|" + detailMessage;
      }
    }));
    // Capped at ten seconds, so a callback that never comes fails with "no callback" instead of
    // hanging. Idling the main looper runs whatever was posted there, and yielding gives the
    // network threads time.
    long end = System.currentTimeMillis() + 10000;
    while (result == null && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.yield();
    }
    assertNotNull("no callback", result);
  }

  private void answer(int status, String body) {
    this.status = status;
    this.body = body;
    call(new HttpClient(baseUrl(), PARAMS, false).getRetrofit());
  }

  @Test
  public void successCarriesTheDataAndTheCommonParams() {
    answer(200, "{\"code\":0,\"data\":\"hello\"}");
    assertEquals("ok:hello", result);
    assertEquals(true, query.contains("c_app_id=1000"));
    assertEquals(true, query.contains("sign="));
  }

  @Test
  public void businessErrorGivesItsCodeNoticeAndMsg() {
    answer(200, "{\"code\":2002,\"notice\":\"请重新登录\",\"msg\":\"token expired\"}");
    assertEquals("2002|请重新登录|token expired", result);
  }

  @Test
  public void non2xxAndBadBodyAreServiceErrors() {
    // A 500 status fails with code 10000 and detail "response error" even though the body's code
    // is 0. An unparsable 200 body also gives 10000, and only that prefix is checked.
    answer(500, "{\"code\":0}");
    assertEquals(true, result.startsWith("10000|当前服务异常，请稍后再试|response error"));
    answer(200, "not json {");
    assertEquals(true, result.startsWith("10000|当前服务异常，请稍后再试|"));
  }

  @Test
  public void refusedConnectionIsANetworkError() throws Exception {
    int port;
    // Binding port 0 and closing the socket at once yields a port with no listener, so the
    // connection is refused and the client reports 10002.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    call(new HttpClient("http://127.0.0.1:" + port, PARAMS, false).getRetrofit());
    assertEquals(true, result.startsWith("10002| 您当前的网络不通，请在网络恢复后再试|"));
  }

  @Test
  public void timeoutIsASlowNetworkError() {
    status = 200;
    body = "{\"code\":0}";
    delayMs = 1500;
    Retrofit retrofit = new HttpClient(baseUrl(), PARAMS, false).getRetrofit();
    // A copy of the client's OkHttpClient with a 300 ms read timeout. Against the 1500 ms server
    // delay the read times out, while retrofit.newBuilder() keeps the rest of the Retrofit setup.
    OkHttpClient quick = ((OkHttpClient) retrofit.callFactory()).newBuilder().readTimeout(300, TimeUnit.MILLISECONDS).build();
    call(retrofit.newBuilder().client(quick).build());
    assertEquals(true, result.startsWith("10001|您的网络不给力，请稍后再试|"));
  }
}
