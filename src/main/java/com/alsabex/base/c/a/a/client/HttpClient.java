/*
 * Builds one OkHttp client and one Retrofit instance per object and turns call outcomes into
 * ApiCallback calls. The constructor adds the common-params interceptor, then a logging
 * interceptor, optional SSL settings and a Gson converter that uses the converter package's
 * adapters. ResultCallback maps transport failures and non-2xx replies to fixed codes, and splits
 * 2xx replies on the body's business code, where 0 means success.
 */
package com.alsabex.base.c.a.a.client;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.LongSerializationPolicy;
import com.alsabex.base.net.http.api.CommonParams;
import com.alsabex.base.net.http.api.HttpsUtils;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.c.a.a.client.converter.DoubleTypeAdapter;
import com.alsabex.base.c.a.a.client.converter.FloatTypeAdapter;
import com.alsabex.base.c.a.a.client.converter.GsonConverterFactory;
import com.alsabex.base.c.a.a.client.converter.GsonListDeserializer;
import com.alsabex.base.c.a.a.client.converter.IntegerTypeAdapter;
import com.alsabex.base.c.a.a.client.converter.LongTypeAdapter;
import com.alsabex.base.net.http.api.client.interceptor.BaseParamsProvider;
import com.alsabex.base.net.http.api.client.interceptor.HttpLoggingInterceptor;
import com.alsabex.base.mvp.model.api.base.BaseResult;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 提供一个基本的HTTP客户端，提供标准的错误回调以及默认错误提示
 */


public class HttpClient {

  private Retrofit retrofit;
  private OkHttpClient okHttpClient;
  private final long timeoutSeconds = 20;


  /**
   * @param doBasicParams http请求GET/POST公共参数{@link CommonParams} 每个请求都会携带此参数
   */
  public HttpClient(String baseUrl, CommonParams doBasicParams, boolean needChangedSSL) {
    // This is added before the logger, and OkHttp runs application interceptors in the order
    // added, so the logger sees the request as this provider passes it on.
    BaseParamsProvider paramsProvider = new CommonParamsProvider(doBasicParams);
    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
    // 设置拦截器，添加打印的log标签
    builder.addInterceptor(paramsProvider);

    builder.addInterceptor(createLoggingInterceptor());

    // 设置超时，20秒
    builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
    builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
        .writeTimeout(timeoutSeconds, TimeUnit.SECONDS);

    // When set, TLS uses the socket factory and trust manager that HttpsUtils builds from its
    // TRUST_MANAGERS, and host names are checked by its HOSTNAME_VERIFIER; otherwise OkHttp's
    // defaults stay.
    if (needChangedSSL) {
      HttpsUtils.SslConfig sslConfig = HttpsUtils.getSslSocketFactory(HttpsUtils.TRUST_MANAGERS, null,
          null, null);
      builder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);
      builder.hostnameVerifier(HttpsUtils.HOSTNAME_VERIFIER);
    }
    okHttpClient = builder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.baseUrl(baseUrl);
    retrofitBuilder.client(okHttpClient);
    // The primitive adapters are registered for int, long, float and double only, so boxed Long
    // values still follow the string policy, e.g. 123L is written as "123"; any List-typed value
    // is read by GsonListDeserializer.
    retrofitBuilder
        .addConverterFactory(GsonConverterFactory.FACTORY.create(
            new GsonBuilder()
                .setLongSerializationPolicy(LongSerializationPolicy.STRING)
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .registerTypeAdapter(float.class, new FloatTypeAdapter())
                .registerTypeAdapter(float.class, new FloatTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(List.class, new GsonListDeserializer())
                .create()));
    retrofit = retrofitBuilder.build();
  }

  /**
   * Returns a new BODY-level logging interceptor whose output goes through the shared ApiLogger.
   */
  private final HttpLoggingInterceptor createLoggingInterceptor() {
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(ApiLogger.INSTANCE);
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    return interceptor;
  }

  /**
   * The Retrofit is built once in the constructor, so every service a subclass creates from it
   * shares that client and converter.
   */
  protected final Retrofit getRetrofit() {
    return retrofit;
  }

  /**
   * 统一处理非2xx错误、通信错误以及业务错误，并回调消息提示
   *
   * @param <T> 返回对象实体
   */
  public static class ResultCallback<T extends BaseResult> implements Callback<T> {

    /**
     * Each Retrofit callback delivered here leads to exactly one onSucceed or onFail call on this
     * object.
     */
    private ApiCallback<T> callback;

    public ResultCallback(ApiCallback<T> apiCallback) {
      this.callback = apiCallback;
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
      // Null messages become "", so the detailMessage passed to onFail is never null.
      String message = throwable.getMessage() != null ? throwable.getMessage() : "";

      // Only the three network exception types pick 10001 or 10002; JsonSyntaxException, other
      // RuntimeExceptions and any other Throwable all give 10000, so a converter's
      // JsonIOException, for instance, is reported as 10000.
      if (throwable instanceof SocketTimeoutException) {
        //网络超时
        callback.onFail(10001, "您的网络不给力，请稍后再试", message);
      } else if (throwable instanceof ConnectException) {
        //网络连接异常
        callback.onFail(10002, " 您当前的网络不通，请在网络恢复后再试", message);
      } else if (throwable instanceof UnknownHostException) {
        //网络未连接
        callback.onFail(10002, " 您当前的网络不通，请在网络恢复后再试", message);
      } else if (throwable instanceof JsonSyntaxException) {
        //解析错误
        callback.onFail(10000, "当前服务异常，请稍后再试", message);
      } else if (throwable instanceof RuntimeException) {
        //一些网络异常
        callback.onFail(10000, "当前服务异常，请稍后再试", message);
      } else {
        //返回其他异常信息
        callback.onFail(10000, "当前服务异常，请稍后再试", message);
      }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
      int code = response.code();
      // Only status 200 to 299 is HTTP success; a 404, for example, is wrapped with the raw
      // response text and reported through onFailure as 10000 with that text as detail.
      if (200 > code || 299 < code) {
        onFailure(call, new RuntimeException("response error,detail = " + response.raw().toString()));
      } else if (response.body() != null && response.body().getCode() == 0) {
        callback.onSucceed(response.body());
      } else {
        // Any other 2xx reply fails with the body's code, its notice as the user message and its
        // msg as detail, with nulls as ""; a 204 with no body gives onFail(10000, "", "").
        callback.onFail(response.body() != null ? response.body().getCode() : 10000
            , response.body() != null && response.body().getNotice() != null ? response.body().getNotice() : ""
            , response.body() != null && response.body().getMsg() != null ? response.body().getMsg() : "");
      }
    }
  }

}
