/*
 * Turns a request value into a UTF-8 JSON request body by writing it with the configured Gson
 * adapter into an in-memory buffer.
 */
package com.alsabex.base.c.a.a.client.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE;
  private static final Charset UTF_8;
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  @Override
  public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
    this.adapter.write(jsonWriter, value);
    // Closing flushes the OutputStreamWriter into the buffer; reading the bytes first could miss
    // text the writer still holds.
    jsonWriter.close();
    // The declared charset matches the writer's UTF-8 encoding.
    RequestBody body = RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    return body;
  }

  static {
    UTF_8 = Charset.forName("UTF-8");
    MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  }

  public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }
}
