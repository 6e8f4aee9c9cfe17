/*
 * Shows a list of promoted short videos, held in a fragment, under a search bar, and filters it by
 * a keyword. The keyboard action and the search button share one path that compares the box text
 * with the last keyword sent. The clear button can also reset the keyword. Either way,
 * refreshVideoList hands the keyword to the list fragment, so tapping search again with the same
 * text does not reload. Views are fetched through a per-activity cache keyed by view id.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.ui.fragment.ShortVideoPromoListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;

import java.util.HashMap;

/**
 * 短视频推广列表页面，支持按标题搜索
 */
public final class ShortVideoPromoActivity extends CommonActivity {

	/**
	 * Maps a view id to its looked-up view; created lazily by _$_findCachedViewById.
	 */
	private HashMap viewCache;
	/**
	 * Last term passed to the list. It starts empty, so searching with an empty box matches it and
	 * triggers no reload.
	 */
	private String keyword = "";
	/**
	 * Found in the fragment container on the first refresh and reused after that.
	 */
	private ShortVideoPromoListFragment fragment;
	/**
	 * Debounced handler for the back button; a null view or any other id does nothing.
	 */
	private final DebouncedClickListener clickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View view) {
			Integer viewId;
			if (view != null) {
				viewId = view.getId();
			} else {
				viewId = null;
			}
			if (viewId != null && viewId.intValue() == R.id.ib_left) {
				ShortVideoPromoActivity.this.finish();
			}
		}
	};

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_short_video_promo);
	}

	@Override
	protected void initStatusBar() {
		ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 51).flymeOSStatusBarFontColor("#000000").init();
	}

	@Override
	protected void initListener() {
		((ImageButton) _$_findCachedViewById(R.id.ib_left)).setOnClickListener(this.clickListener);
		EditText et_search2 = (EditText) _$_findCachedViewById(R.id.et_search);
		et_search2.setHint("请输入视频标题");
		// Any editor action, whatever its actionId, is turned into a click on the search button so
		// both paths share the keyword check; returning true consumes the action.
		et_search2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				((TextView) ShortVideoPromoActivity.this._$_findCachedViewById(R.id.tv_search)).performClick();
				return true;
			}
		});
		et_search2.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				ImageButton ib_search_clear = (ImageButton) ShortVideoPromoActivity.this._$_findCachedViewById(R.id.ib_search_clear);
				// The clear button is GONE when the text is null or empty and VISIBLE otherwise;
				// typing one character shows it, deleting it hides it again.
				ib_search_clear.setVisibility((editable != null ? editable.length() : 0) <= 0 ? 8 : 0);
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before, int count) {
			}
		});
		((ImageButton) _$_findCachedViewById(R.id.ib_search_clear)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				((EditText) ShortVideoPromoActivity.this._$_findCachedViewById(R.id.et_search)).setText("");
				// Reloads only if a non-empty keyword was active; clearing a box that was never
				// searched leaves the list as it is.
				if (!StringUtils.isEmpty(ShortVideoPromoActivity.this.keyword)) {
					ShortVideoPromoActivity.this.keyword = "";
					ShortVideoPromoActivity.this.refreshVideoList();
				}
			}
		});
		((TextView) _$_findCachedViewById(R.id.tv_search)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				KeyboardUtils.hideSoftInput(ShortVideoPromoActivity.this);
				EditText et_search = (EditText) ShortVideoPromoActivity.this._$_findCachedViewById(R.id.et_search);
				// With keyword "abc" and box text "abc" nothing happens; with box text "abcd" the
				// new text is stored and the list is refreshed.
				if (!TextUtils.equals(ShortVideoPromoActivity.this.keyword, et_search.getText().toString())) {
					EditText et_search1 = (EditText) ShortVideoPromoActivity.this._$_findCachedViewById(R.id.et_search);
					ShortVideoPromoActivity.this.keyword = et_search1.getText().toString();
					ShortVideoPromoActivity.this.refreshVideoList();
				}
			}
		});
	}

	@Override
	protected void initParams(Bundle savedInstanceState) {
		Bundle bundle;
		// On a fresh start the arguments come from the launching intent's extras; after recreation
		// the saved-state bundle is used instead.
		if (savedInstanceState == null) {
			Intent intent = getIntent();
			bundle = intent.getExtras();
		} else {
			bundle = savedInstanceState;
		}
		readArguments(bundle);
	}

	@Override
	protected void initData() {
		StringBuilder sb = new StringBuilder();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Logs whatever the fragment container holds, printed as "null" when it is empty.
		sb.append(fragmentManager.findFragmentById(R.id.fragment_video));
		Log.d("ShortVideoPromoActivity", sb.toString());
	}

	public final void refreshVideoList() {
		if (this.fragment == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment videoFragment = fragmentManager.findFragmentById(R.id.fragment_video);
			// A missing fragment or one of another type leaves the field null, so this refresh
			// does nothing and the next one tries the lookup again.
			if (!(videoFragment instanceof ShortVideoPromoListFragment)) {
				videoFragment = null;
			}
			this.fragment = (ShortVideoPromoListFragment) videoFragment;
		}
		ShortVideoPromoListFragment shortVideoPromoListFragment = this.fragment;
		if (shortVideoPromoListFragment != null) {
			shortVideoPromoListFragment.search(this.keyword);
		}
	}

	private final void readArguments(Bundle arguments) {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Lookups are cached by id. A null result is also stored, but get then returns null again, so
	 * that id is searched again on the next call.
	 */
	public View _$_findCachedViewById(int i) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(Integer.valueOf(i));
		if (view == null) {
			view = findViewById(i);
			this.viewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

}
