package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;

/**
 * Extends BaseView and declares no methods of its own.
 */
public interface EmptyView extends BaseView {
}
