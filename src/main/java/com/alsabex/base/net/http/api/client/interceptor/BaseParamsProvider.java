/*
 * Interceptor that signs every request. It merges the common parameters, the URL query parameters
 * and any form fields into one map sorted by name; a later source overwrites an earlier one with
 * the same name. It then computes an MD5 sign over that map. Form requests get a rebuilt body
 * holding every merged value plus sign. Other requests keep their body and get the missing common
 * parameters and sign appended to the URL. Subclasses supply the parameters and the key.
 */
package com.alsabex.base.net.http.api.client.interceptor;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器：给每个请求加上公共参数及签名（sign）。
 * GET请求及非表单请求加在URL上，表单POST加在表单中；签名为全部参数按名称排序后"k=v&"拼接，再拼接key=签名密钥的MD5
 */
public abstract class BaseParamsProvider implements Interceptor {

    public abstract Map<String, String> getParams();

    public abstract String getSignKey();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Natural key order makes the signed text independent of insertion order, so client and
        // server can rebuild the same string from the same parameters.
        TreeMap<String, String> all = new TreeMap<>();
        Map<String, String> common = getParams();
        if (common != null) {
            all.putAll(common);
        }
        HttpUrl url = request.url();
        for (String name : url.queryParameterNames()) {
            // queryParameter returns only the first value of a repeated name, so only that value
            // is signed.
            all.put(name, url.queryParameter(name));
        }
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                all.put(form.name(i), form.value(i));
            }
            FormBody.Builder body = new FormBody.Builder();
            // Query parameters were merged into this map, so a form request also gets them copied
            // into its new body while they stay on the URL; null values, from valueless query
            // parameters or the common map, are left out of the body but still signed as an empty
            // value.
            for (Map.Entry<String, String> e : all.entrySet()) {
                if (e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
            body.add("sign", sign(all));
            // Reusing method() means the rebuilt form replaces the body whatever the HTTP verb is.
            request = request.newBuilder().method(request.method(), body.build()).build();
        } else {
            HttpUrl.Builder newUrl = url.newBuilder();
            if (common != null) {
                for (Map.Entry<String, String> e : common.entrySet()) {
                    // A common parameter already on the URL is not added twice, and the URL's
                    // value is the one that was signed, because it overwrote the common value in
                    // the map.
                    if (url.queryParameter(e.getKey()) == null && e.getValue() != null) {
                        newUrl.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
            }
            // For a non-form body, such as JSON, only common and query parameters go into the
            // signature; the body content does not.
            newUrl.addQueryParameter("sign", sign(all));
            request = request.newBuilder().url(newUrl.build()).build();
        }
        return chain.proceed(request);
    }

    private String sign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // For {a=1, b=null} and sign key k1 the signed text is a=1&b=&key=k1.
            text.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        text.append("key=").append(getSignKey());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 keeps the digest non-negative, and %032x pads with leading
            // zeros, so the result is always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch only guards the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
