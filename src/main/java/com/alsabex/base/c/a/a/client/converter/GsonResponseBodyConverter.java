/*
 * Parses a response body into the declared type with the configured Gson adapter and requires the
 * whole body to be one JSON value.
 */
package com.alsabex.base.c.a.a.client.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    @Override
    public T convert(ResponseBody value) throws IOException {
      JsonReader jsonReader = this.gson.newJsonReader(value.charStream());

        T converted;
        try {
            Object result = this.adapter.read(jsonReader);
            // Trailing content fails the read, e.g. {"code":0}{} throws JsonIOException, which
            // Retrofit passes to the call's onFailure.
            if(jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }

            converted = (T) result;
        } finally {
            // The body is closed whether reading succeeds or throws.
            value.close();
        }

        return converted;
    }

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

}
