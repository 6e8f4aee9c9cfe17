/*
 * View contract that adds no callbacks to those BaseView declares.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;

public interface BlankView extends BaseView {
}
