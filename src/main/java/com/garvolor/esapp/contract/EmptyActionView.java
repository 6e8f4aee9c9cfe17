package com.garvolor.esapp.contract;

import com.alsabex.base.view.View2;

/**
 * Declares nothing itself. Every member to implement comes from View2.
 */
public interface EmptyActionView extends View2 {
    // no contract methods
}
