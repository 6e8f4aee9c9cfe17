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
            e.b.b.f_2 gson = new e.b.b.f_2();
            e.b.b.a0.a reader = new e.b.b.a0.a(new StringReader(this.json));
            reader.k0(true);
            RichTextCallback callback = this.richTextCallback;
            BaseObjResult result = (BaseObjResult) gson.h(reader, (new RichTextBackResultType()).getType());
            callback.onRichTextLoaded(result);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
