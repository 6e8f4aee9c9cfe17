/*
 * Wraps one String set at construction; getText returns it, null included.
 */
package com.garvolor.esapp.event;

public final class StringHolder {
    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
