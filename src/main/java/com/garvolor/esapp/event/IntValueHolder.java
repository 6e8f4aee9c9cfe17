/*
 * Wraps one int set at construction and read back through getValue.
 */
package com.garvolor.esapp.event;

public final class IntValueHolder {
    private int value;

    public IntValueHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
