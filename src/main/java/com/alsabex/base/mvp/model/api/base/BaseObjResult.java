/*
 * Response wrapper carrying a single object of type T as its data, with a getter and no setter.
 */
package com.alsabex.base.mvp.model.api.base;

public final class BaseObjResult<T> extends BaseResult {

    private T data;

    public final T getData() {
        return data;
    }
}
