/*
 * Retrofit converter factory that serializes request bodies and parses response bodies with one
 * Gson instance, handing each side the Gson adapter for the declared type. Instances are made only
 * through the shared FACTORY creator.
 */
package com.alsabex.base.c.a.a.client.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

public final class GsonConverterFactory extends Converter.Factory {
  public static final Creator FACTORY = new Creator();
  private final Gson gson;

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, Retrofit retrofit) {
    // The adapter comes from the Gson passed to create, so HttpClient's registered adapters govern
    // request and response bodies alike.
    TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
      Retrofit retrofit) {
    TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseBodyConverter<>(gson, adapter);
  }

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
    // A null gson throws NullPointerException with the message "gson == null".
    Objects.requireNonNull(gson, "gson == null");
  }

  public static final class Creator {

    private Creator() {
    }

    public final GsonConverterFactory create(Gson gson) {
      return new GsonConverterFactory(gson);
    }
  }
}
