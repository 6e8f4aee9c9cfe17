package com.alsabex.base.c.a.a.callback;

public interface ApiCallback<T> {

  /**
   * 请求成功回调
   */
  void onSucceed(T t);

  /***
   *
   * @param code 自定义错误码
   * @param msg 显示给用户看的错误信息
   * @param detailMessage 简单错误信息
   */
  void onFail(int code, String msg, String detailMessage);
}
