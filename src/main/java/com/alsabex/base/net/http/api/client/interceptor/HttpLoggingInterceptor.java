/*
 * Interceptor that reports each request and response to a pluggable Logger, with the amount of
 * detail set by Level. At NONE the request goes straight through; each higher level adds to what
 * the one before logs. The request body is written into a separate buffer and the response body is
 * peeked, so the request is still sent in full and the caller can still read the response.
 */
package com.alsabex.base.net.http.api.client.interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 打印请求及响应的拦截器
 */
public final class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    public enum Level {
        /** 不打印 */
        NONE,
        /** 请求行及响应行 */
        BASIC,
        /** 另加请求头及响应头 */
        HEADERS,
        /** 另加请求体及响应体 */
        BODY
    }

    private final Logger logger;
    /**
     * volatile so that a level set on one thread is seen by intercept calls running on other
     * threads.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        logger.log("--> " + request.method() + ' ' + request.url());
        if (level != Level.BASIC) {
            logger.log(request.headers().toString());
        }
        if (level == Level.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            logger.log(buffer.readString(StandardCharsets.UTF_8));
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds become whole milliseconds by truncation, so 2,499,999 ns is logged as 2ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.log("<-- " + response.code() + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (level != Level.BASIC) {
            logger.log(response.headers().toString());
        }
        ResponseBody body = response.body();
        if (level == Level.BODY && body != null) {
            // peekBody with Long.MAX_VALUE reads a copy of the entire body into memory, so the
            // original stream stays unread for the caller.
            logger.log(response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
