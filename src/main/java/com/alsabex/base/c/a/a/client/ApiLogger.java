/*
 * Singleton HTTP logger that writes each line it is given to the Android log at error level under
 * the tag ApiLog.
 */
package com.alsabex.base.c.a.a.client;

import android.util.Log;

import com.alsabex.base.net.http.api.client.interceptor.HttpLoggingInterceptor;

final class ApiLogger implements HttpLoggingInterceptor.Logger {

  public static final ApiLogger INSTANCE = new ApiLogger();

  @Override
  public final void log(String s) {
    Log.e("ApiLog", s);
  }
}
