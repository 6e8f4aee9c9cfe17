package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;

/**
 * Declares nothing itself. Every member to implement comes from BaseView.
 */
public interface EmptyActionView extends BaseView {
    // no contract methods
}
