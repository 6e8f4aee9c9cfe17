/*
 * Common response fields: status and code, both -1 until set, plus a message and an optional
 * notice that falls back to the message.
 */
package com.alsabex.base.mvp.model.api.base;

public class BaseResult {
    private int status = -1;
    private int code = -1;
    /**
     * 返回描述
     */
    private String msg;

    private String notice;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * message
     */
    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Falls back in order: a non-empty notice, else a non-empty msg, else "". For example, notice
     * null and msg "ok" returns "ok", so the result is never null.
     */
    public final String getNotice() {
        return notice == null || notice.length() == 0
                ? (msg == null || msg.length() == 0 ? "" : msg)
                : notice;
    }

    public final void setNotice(String notice) {
        this.notice = notice;
    }
}
