/*
 * Handles a tap on one entry of the document center's breadcrumb. It cuts the breadcrumb row and
 * the host's category list back to that entry, reloads documents for it, and restyles it as the
 * active, last level.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.Document;

final class CategoryClickListener implements View.OnClickListener {
   CategoryClickListener(TextView view, int index, DocumentCenterActivity host, Document data) {
      this.view = view;
      this.index = index;
      this.host = host;
      this.document = data;
   }

   @Override
   public final void onClick(View it) {
      // 移除当前分类之后的层级并重新加载
      ((LinearLayout)this.host.findCachedView(R.id.ll_category)).removeViews(this.index + 1, DocumentCenterActivity.getCategoryList(this.host).size() - this.index - 1);
      DocumentCenterActivity host =  this.host;
      DocumentCenterActivity.setCategoryList(host, DocumentCenterActivity.getCategoryList(host).subList(0, this.index + 1));
      this.host.loadDocuments();
      this.view.setTextColor(this.host.getActiveColor());
      // The text is reset to the bare name because addCategory appended a " ＞ " separator when
      // this entry stopped being last.
      this.view.setText(document.getName());
   }

   final TextView view;
   final int index;
   final DocumentCenterActivity host;
   final Document document;
}
