package com.alsabex.base.view;

/**
 * MVP模式中的View层标记接口
 */
public interface BaseView {
}
