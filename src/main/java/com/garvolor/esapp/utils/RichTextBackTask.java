/*
 * Runnable that parses a JSON string into a BaseObjResult of RichTextBack and passes it to a
 * RichTextCallback; any parse or callback exception is printed and dropped.
 */
package com.garvolor.esapp.utils;

import com.alsabex.base.mvp.model.api.base.BaseObjResult;

import java.io.StringReader;

final class RichTextBackTask implements Runnable {
    final RichTextCallback richTextCallback;
    final String json;

    RichTextBackTask(RichTextCallback callback, JavaScriptInterface javaScriptInterface, String json) {
        this.richTextCallback = callback;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new StringReader(this.json));
            // Lenient mode lets the reader accept loosely formed JSON, such as unquoted names or
            // single-quoted strings.
            reader.setLenient(true);
            RichTextCallback callback = this.richTextCallback;
            // The type token keeps the type argument, so Gson builds a RichTextBack for the data
            // rather than a generic map.
            BaseObjResult result = (BaseObjResult) gson.fromJson(reader, (new RichTextBackResultType()).getType());
            callback.onRichTextLoaded(result);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
