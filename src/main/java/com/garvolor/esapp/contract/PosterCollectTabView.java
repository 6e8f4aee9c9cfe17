/*
 * View contract with no callbacks of its own beyond BaseView's.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;

public interface PosterCollectTabView extends BaseView {
}
