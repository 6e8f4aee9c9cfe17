/*
 * Provides a search screen for documents: an input field with a clear button and a search button
 * that pass a keyword to the DocumentListFragment hosted in fm_content. keyword holds the last
 * submitted text; a search runs only when the field text differs from it, or when the clear button
 * empties a non-empty keyword. The fragment is looked up lazily and cached once found. loadData
 * hides the fragment's sort layout.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.fragment.DocumentListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.Objects;

import com.alsabex.base.activity.CommonActivity;

public final class DocumentSearchActivity extends CommonActivity {
   /**
    * Last submitted keyword, compared with the field text so that repeating the same search is
    * skipped.
    */
   private String keyword = "";
   /**
    * Filled by findListFragment; stays null while fm_content holds no DocumentListFragment.
    */
   private DocumentListFragment listFragment;
   /**
    * 左右导航栏按钮点击监听
    */
   private final DebouncedClickListener backClickListener = new DebouncedClickListener() {
      @Override
      public void onViewClick(View view) {
         // Only the left button is handled; it closes the screen.
         Integer viewId = view != null ? view.getId() : null;
         if (viewId != null && viewId.intValue() == R.id.ib_left) {
            DocumentSearchActivity.this.finish();
         }

      }
   };
   private HashMap viewCache;

   /**
    * Static accessors let the anonymous listeners read and change keyword and start a search.
    */
   public static final String getKeyword(DocumentSearchActivity activity) {
      return activity.keyword;
   }

   public static final void triggerSearch(DocumentSearchActivity activity) {
      activity.search();
   }

   public static final void setKeyword(DocumentSearchActivity activity, String keyword) {
      activity.keyword = keyword;
   }

   private final void parseArguments(Bundle savedInstanceState) {
   }

   /**
    * The cache is set only when a DocumentListFragment is found, so a failed lookup is tried again
    * on the next call.
    */
   private final void findListFragment() {
      if (this.listFragment == null) {
         Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.fm_content);
         this.listFragment = (DocumentListFragment)(fragment instanceof DocumentListFragment ? fragment : null);
      }

   }

   /**
    * Passes the stored keyword to the fragment; nothing happens if the fragment cannot be found.
    */
   private final void search() {
      this.findListFragment();
      if (this.listFragment != null) {
         this.listFragment.setSearchKeyword(this.keyword);
      }

   }

   @Override
   protected void loadData() {
      this.findListFragment();
      if (this.listFragment != null) {
         this.listFragment.hideSortLayout();
      }

   }

   @Override
   protected void initStatusBar() {

      ImmersionBar.with(this)
              .statusBarColorInt(Color.WHITE)
              .statusBarDarkFont(true, 0.2f)
              .keyboardEnable(true, 51)
              .flymeOSStatusBarFontColor("#000000")
              .init();
   }

   @Override
   protected void initView() {
      ((ImageButton)this.findCachedView(R.id.ib_left)).setOnClickListener(backClickListener);
      final EditText etSearch = (EditText)this.findCachedView(R.id.et_search);
      // Any editor action is handled like a tap on tv_search, and returning true consumes the
      // event.
      etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            ((TextView)DocumentSearchActivity.this.findCachedView(R.id.tv_search)).performClick();
            return true;
         }
      });
      etSearch.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }

         @Override
         public void afterTextChanged(Editable s) {
            ImageButton ibSearchClear = (ImageButton)DocumentSearchActivity.this.findCachedView(R.id.ib_search_clear);
            // 0 and 8 are View.VISIBLE and View.GONE: the clear button shows only while the field
            // has text.
            ibSearchClear.setVisibility(s == null ? 8 : (s.length() > 0 ? 0 : 8));
         }
      });
      ((ImageButton)this.findCachedView(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            ((EditText)DocumentSearchActivity.this.findCachedView(R.id.et_search)).setText((CharSequence)"");
            // After clearing the field, a fresh search runs only when the stored keyword is not
            // empty. The keyword is then reset to empty first.
            if (!StringUtils.isEmpty(DocumentSearchActivity.getKeyword(DocumentSearchActivity.this))) {
               DocumentSearchActivity.setKeyword(DocumentSearchActivity.this, "");
               DocumentSearchActivity.triggerSearch(DocumentSearchActivity.this);
            }

         }
      });
      ((TextView)this.findCachedView(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // For example, with keyword "abc" and field "abc" nothing runs. With field "abd",
            // keyword becomes "abd" and a search runs. The keyboard is hidden in every case.
            KeyboardUtils.hideSoftInput(DocumentSearchActivity.this);
            String keyword = DocumentSearchActivity.getKeyword(DocumentSearchActivity.this);
            EditText etSearch = (EditText)DocumentSearchActivity.this.findCachedView(R.id.et_search);
            if (!Objects.equals(keyword, etSearch.getText().toString())) {
               EditText etSearchText = (EditText)DocumentSearchActivity.this.findCachedView(R.id.et_search);
               DocumentSearchActivity.setKeyword(DocumentSearchActivity.this, etSearchText.getText().toString());
               DocumentSearchActivity.triggerSearch(DocumentSearchActivity.this);
            }

         }
      });
   }

   @Override
   protected void initParams(Bundle savedInstanceState) {
      // With no saved state, the launching intent's extras are parsed instead.
      if (savedInstanceState == null) {
         Intent intent = this.getIntent();
         savedInstanceState = intent.getExtras();
      }

      this.parseArguments(savedInstanceState);
   }

   @Override
   protected void initContentView(Bundle savedInstanceState) {
      this.setContentView(R.layout.activity_document_search);
   }

   /**
    * A lookup that returns null is stored as null, so findViewById runs again on the next call for
    * that id.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
   }
}
