package com.garvolor.esapp.contract;

import com.alsabex.base.view.View2;

/**
 * Declares no methods beyond those inherited from BaseView.
 */
public interface MessageDetailView extends View2 {
}
