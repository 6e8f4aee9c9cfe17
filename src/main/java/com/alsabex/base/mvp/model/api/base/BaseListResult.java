/*
 * Response wrapper that adds a paged BaseListBean as its data to the status, code and message
 * fields inherited from BaseResult.
 */
package com.alsabex.base.mvp.model.api.base;

public final class BaseListResult<T> extends BaseResult {

    private BaseListBean<T> data;

    public final BaseListBean<T> getData() {
        return data;
    }

    public final void setData(BaseListBean<T> data) {
        this.data = data;
    }
}
