/*
 * Holds one int set by the constructor and returned by getValue.
 */
package com.garvolor.esapp.event;

public final class NumberHolder {
    private int value;

    public NumberHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
