package com.garvolor.esapp.contract;

import com.alsabex.base.view.View2;

/**
 * Declares no methods of its own beyond BaseView.
 */
public interface BlankView extends View2 {
}
