package com.garvolor.esapp.contract;

import com.alsabex.base.presenter.Presenter;

/**
 * Progress is a plain int. No range is enforced here, so implementers must cope with any int.
 */
public interface ProgressView extends Presenter {
    /**
     * 显示当前进度
     */
    void showProgress(int progress);
}
