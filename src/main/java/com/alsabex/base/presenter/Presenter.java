package com.alsabex.base.presenter;

/**
 * MVP模式中的Presenter
 */
public interface Presenter {

    /**
     * 释放view的引用,避免presenter持有view时，view不能被GC回收
     */
    void detach();
}
