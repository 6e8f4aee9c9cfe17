/*
 * Contract for the common parameter map and signing key that go with each request; BaseApiClient
 * implements it through its abstract methods.
 */
package com.alsabex.base.net.http.api;

import java.util.Map;

/**
 * 每个请求都携带的公共参数及签名密钥
 */
public interface CommonParams {

    Map<String, String> getParams();

    String getSignKey();
}
