/*
 * Holds a socket message made of a phone number and a type string, with TYPE_CALL as the call type
 * value; Companion has no members of its own.
 */
package com.garvolor.esapp.mvp.model.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EasySocketMessage {
    public static final Companion Companion = new Companion(null);
    public static final String TYPE_CALL = "call";
    private String tel;
    private String type;

    public final String getTel() {
        return this.tel;
    }

    public final String getType() {
        return this.type;
    }

    public final void setTel(String tel) {
        this.tel = tel;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only lets the static Companion field reach the
         * private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
