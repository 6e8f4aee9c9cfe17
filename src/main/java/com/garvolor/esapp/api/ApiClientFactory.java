/*
 * Zero-argument function used as the initializer of ApiClient's lazy instance; each invoke builds
 * a new ApiClient, and the Lazy calls it once.
 */
package com.garvolor.esapp.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApiClientFactory extends Lambda<ApiClient> implements Function0<ApiClient> {
    public static final ApiClientFactory INSTANCE = new ApiClientFactory();

    ApiClientFactory() {
        super(0);
    }

    @Override
    public final ApiClient invoke() {
        return new ApiClient();
    }
}
