package com.garvolor.esapp.contract;

import com.alsabex.base.view.View2;

/**
 * Extends View2 and declares no methods of its own.
 */
public interface EmptyView extends View2 {
}
