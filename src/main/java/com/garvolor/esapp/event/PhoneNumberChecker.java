package com.garvolor.esapp.event;

import f.b0.c.Intrinsics;

/**
 * No field keeps the phone argument; instances carry only their type.
 */
public final class PhoneNumberChecker {
    public PhoneNumberChecker(String phone) {
        Intrinsics.e(phone, "phone");
    }
}
