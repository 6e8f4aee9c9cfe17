/*
 * Registers the number adapters for the primitive types and GsonListDeserializer for List on one
 * Gson. It then reads small JSON texts into the Numbers and Holder fields to pin down how each
 * kind of input is read.
 */
package com.alsabex.base.c.a.a.client.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.List;

/** The number adapters read bad or empty input as 0; GsonListDeserializer reads a non-array, or an array it can't parse, as an empty list. */
public class ConverterTest {

  static final class Numbers {
    int i;
    long l;
    float f;
    double d;
  }

  static final class Holder {
    List<Integer> list;
  }

  private final Gson gson = new GsonBuilder()
      .registerTypeAdapter(int.class, new IntegerTypeAdapter())
      .registerTypeAdapter(long.class, new LongTypeAdapter())
      .registerTypeAdapter(float.class, new FloatTypeAdapter())
      .registerTypeAdapter(double.class, new DoubleTypeAdapter())
      .registerTypeAdapter(List.class, new GsonListDeserializer())
      .create();

  private Numbers numbers(String json) {
    return gson.fromJson(json, Numbers.class);
  }

  @Test
  public void numbersAndNumberStringsAreRead() {
    // 9007199254740993 is 2^53 + 1, which a double cannot hold exactly, so the long must be read
    // without passing through double.
    Numbers n = numbers("{\"i\":\"12\",\"l\":9007199254740993,\"f\":\"1.5\",\"d\":2.25}");
    assertEquals(12, n.i);
    assertEquals(9007199254740993L, n.l);
    assertEquals(1.5f, n.f, 0f);
    assertEquals(2.25, n.d, 0);
  }

  @Test
  public void emptyNullAndBadInputReadAsZero() {
    // An empty string, null, a non-number string and a boolean each give 0; an object for i does
    // too.
    Numbers n = numbers("{\"i\":\"\",\"l\":null,\"f\":\"abc\",\"d\":true}");
    assertEquals(0, n.i);
    assertEquals(0L, n.l);
    assertEquals(0f, n.f, 0f);
    assertEquals(0.0, n.d, 0);
    assertEquals(0, numbers("{\"i\":{\"x\":1}}").i);
  }

  @Test
  public void listsReadArraysAndNothingElse() {
    assertEquals(2, gson.fromJson("{\"list\":[1,\"2\"]}", Holder.class).list.size());
    // One element that is not a number empties the whole list rather than dropping only that
    // element.
    assertTrue(gson.fromJson("{\"list\":[1,\"x\"]}", Holder.class).list.isEmpty());
    // A string or an object gives an empty list, not null, since isEmpty() is called on it.
    assertTrue(gson.fromJson("{\"list\":\"\"}", Holder.class).list.isEmpty());
    assertTrue(gson.fromJson("{\"list\":{\"a\":1}}", Holder.class).list.isEmpty());
  }
}
