/*
 * Gson adapter that reads a JSON number or numeric string as a float by trimming it, parsing it
 * with BigDecimal and narrowing with floatValue. Any other token, JSON null included, is skipped
 * and gives 0, as does text that does not parse, such as an empty string. Writing is passed
 * through unchanged.
 */
package com.alsabex.base.c.a.a.client.converter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * float的解析：数字或数字字符串照常解析，null、空串及无法解析的值记为0
 */
public final class FloatTypeAdapter extends TypeAdapter<Float> {

  @Override
  public void write(JsonWriter out, Float value) throws IOException {
    out.value(value);
  }

  @Override
  public Float read(JsonReader in) throws IOException {
    JsonToken token = in.peek();
    if (token != JsonToken.NUMBER && token != JsonToken.STRING) {
      in.skipValue();
      return (float) 0;
    }
    try {
      return new BigDecimal(in.nextString().trim()).floatValue();
    } catch (NumberFormatException e) {
      return (float) 0;
    }
  }
}
