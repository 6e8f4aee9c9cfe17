/*
 * Final class built from a User argument; it offers no accessors.
 */
package com.garvolor.esapp.event;

import com.garvolor.esapp.mvp.model.bean.User;

public final class UserInfoHolder {
    public UserInfoHolder(User user) {
    }
}
