/*
 * View callbacks for an import message and a publish signal that takes no arguments.
 */
package com.garvolor.esapp.contract;

import com.alsabex.base.view.BaseView;

public interface ImportView extends BaseView {
    void showImportMessage(String msg);
    void onArticlePublished();
}
