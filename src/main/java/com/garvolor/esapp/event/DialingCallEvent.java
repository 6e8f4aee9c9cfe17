/*
 * Construction throws when phone is null; the class keeps no fields.
 */
package com.garvolor.esapp.event;

import kotlin.jvm.internal.Intrinsics;

public final class DialingCallEvent {
    public DialingCallEvent(String phone) {
        Intrinsics.checkNotNullParameter(phone, "phone");
    }
}
