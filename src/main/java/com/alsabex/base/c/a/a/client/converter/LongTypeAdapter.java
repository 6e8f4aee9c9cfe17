/*
 * Gson adapter that reads a JSON number or numeric string as a long through a trimmed BigDecimal
 * and longValue. longValue drops any fraction, so " 7.5 " gives 7, and it keeps only the low 64
 * bits of larger values. Other tokens, JSON null included, are skipped and give 0, as does
 * unparseable text.
 */
package com.alsabex.base.c.a.a.client.converter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * long的解析：数字或数字字符串照常解析，null、空串及无法解析的值记为0
 */
public final class LongTypeAdapter extends TypeAdapter<Long> {

  @Override
  public void write(JsonWriter out, Long value) throws IOException {
    out.value(value);
  }

  @Override
  public Long read(JsonReader in) throws IOException {
    JsonToken token = in.peek();
    if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
      in.skipValue();
      return (long) 0;
    }
    try {
      return new BigDecimal(in.nextString().trim()).longValue();
    } catch (NumberFormatException e) {
      return (long) 0;
    }
  }
}
