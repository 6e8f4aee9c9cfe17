/*
 * Reads List-typed JSON values leniently: a JSON array is parsed with a separate Gson carrying the
 * primitive adapters, while anything else, or any failure during parsing, yields an empty list
 * instead of an exception.
 */
package com.alsabex.base.c.a.a.client.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * 自定义的Gson asList的反序列化实现
 */
public final class GsonListDeserializer implements JsonDeserializer<List<?>> {

  @Override
  public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    // Collections.EMPTY_LIST is immutable, so callers cannot add to the list returned for input
    // like {"a":1}.
    List list = Collections.EMPTY_LIST;
    try {
      if (json.isJsonArray()) {
        // The inner Gson has no List deserializer, so this call does not recurse here, and lists
        // nested in the elements get Gson's default handling.
        list = (List) this.createGson().fromJson(json, typeOfT);
      }
    } catch (Exception ignored) {
      // 解析失败时返回空列表
    }

    return list;
  }

  /**
   * Makes a new Gson on every call, without HttpClient's long policy or List deserializer.
   */
  public final Gson createGson() {
    Gson gson = (new GsonBuilder())
        .registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter())
        .registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter())
        .registerTypeAdapter(Long.TYPE, new LongTypeAdapter())
        .registerTypeAdapter(Long.TYPE, new LongTypeAdapter())
        .registerTypeAdapter(Float.TYPE, new FloatTypeAdapter())
        .registerTypeAdapter(Float.TYPE, new FloatTypeAdapter())
        .registerTypeAdapter(Double.TYPE, new DoubleTypeAdapter())
        .registerTypeAdapter(Double.TYPE, new DoubleTypeAdapter())
        .create();
    return gson;
  }

  public GsonListDeserializer() {
  }

}
