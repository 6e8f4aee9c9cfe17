/*
 * Adapts a CommonParams object to the BaseParamsProvider interceptor base by returning its
 * parameter map and sign key on each call; HttpClient creates one from its constructor argument.
 */
package com.alsabex.base.c.a.a.client;

import com.alsabex.base.net.http.api.CommonParams;
import com.alsabex.base.net.http.api.client.interceptor.BaseParamsProvider;

import java.util.Map;

public final class CommonParamsProvider extends BaseParamsProvider {

  final CommonParams commonParams;

  CommonParamsProvider(CommonParams commonParams) {
    this.commonParams = commonParams;
  }
  @Override public Map<String, String> getParams() {
    return commonParams.getParams();
  }

  @Override public String getSignKey() {
    return commonParams.getSignKey();
  }
}
