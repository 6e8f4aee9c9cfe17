/*
 * Adapts a client's abstract common parameters and signing key to CommonParams; getParams forwards
 * to getCommonParams, so subclasses supply both values.
 */
package com.alsabex.base.arch.model.api;

import com.alsabex.base.net.http.api.CommonParams;

import java.util.Map;

/**
 * API客户端基类，提供公共参数及签名密钥
 *
 * @param <T> 接口服务类型
 */
public abstract class BaseApiClient<T> implements CommonParams {

    @Override
    public abstract String getSignKey();

    public abstract Map<String, String> getCommonParams();

    @Override
    public Map<String, String> getParams() {
        return getCommonParams();
    }
}
