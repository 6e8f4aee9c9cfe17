/*
 * Handles the keyboard action of the search field: hides the keyboard and, only if the field text
 * differs from the activity's current keyword, stores the text as the keyword and reloads page 1
 * as a refresh. It consumes every action by returning true.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;

import java.util.Objects;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
   SearchEditorActionListener(EditText text, ArticleInputGoodsListActivity activity) {
      this.text = text;
      this.activity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      KeyboardUtils.hideSoftInput(this.activity);

      if (!Objects.equals(ArticleInputGoodsListActivity.getKeyword(activity), this.text.getText().toString())) {
         ArticleInputGoodsListActivity.setKeyword(activity, text.getText().toString());
         ArticleInputGoodsListActivity.requestGoods(activity, 1, true);
      }
      return true;
   }

   final EditText text;
   final ArticleInputGoodsListActivity activity;
}
