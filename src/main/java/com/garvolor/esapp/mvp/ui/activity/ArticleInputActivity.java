/*
 * Lets the user paste an article address, checks that it is non-blank and begins with http, and
 * sends it to the presenter for parsing while a loading dialog is shown. The presenter replies
 * through showArticleUrl, which opens ArticleInputSureActivity with the parsed result under the
 * key article, or through showUrlError, which shows the message. Both replies dismiss the dialog
 * and clear the fetching flag. An ArticleListFragment for category -3 is attached when the layout
 * is set. The activity stays registered with EventBus from initParams to onDestroy, and an
 * ArticleInputRefreshEvent makes that fragment search with an empty query.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.contract.ArticleInputPresenter;
import com.garvolor.esapp.contract.ArticleInputUrlView;
import com.garvolor.esapp.presenter.ArticleInputUrlPresenterImpl;
import com.garvolor.esapp.event.ArticleInputRefreshEvent;
import com.garvolor.esapp.mvp.model.bean.ArticleCategory;
import com.garvolor.esapp.mvp.model.bean.ArticleInputUrl;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.fragment.ArticleListFragment;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.Pair;
import kotlin.text.StringsKt;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ArticleInputActivity extends BaseActivity<ArticleInputPresenter>
    implements ArticleInputUrlView {

  /**
   * This is true from sending a parse request until showArticleUrl or showUrlError, and it blocks a
   * second request meanwhile.
   */
  private boolean fetching = false;
  /**
   * Created on the first showLoading call and reused after that. onDestroy dismisses it and drops
   * the reference.
   */
  private LoadingDialog loadingDialog;
  private HashMap<Integer, View> viewCache;
  /**
   * Built together with the activity so that it already exists when initContentView places it in
   * rl_fragment. Refresh events are also forwarded to it.
   */
  private ArticleListFragment listFragment = ArticleListFragment.factory.newInstance(
      0,
      new ArticleCategory("-3", "引用"));

  /**
   * The back button closes the screen, and the right text button opens the help screen.
   */
  private final DebouncedClickListener clickListener = new DebouncedClickListener() {
    @Override
    public void onDebouncedClick(View view) {
      if (view == null) {
        return;
      }
      int id = view.getId();
      if (id == R.id.ib_left) {
        finish();
      } else if (id == R.id.tx_right) {
        ActivityUtils.startActivity(ArticleInputHelpActivity.class);
      }
    }
  };

  /**
   * Reads nothing, though initParams still calls it with the saved state or the intent extras.
   */
  private void readArguments(Bundle bundle) {

  }

  /**
   * Sets the given message on the one shared dialog and shows it, creating the dialog on first
   * use.
   */
  public final void showLoading(String msg) {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.setMessage(msg);
    loadingDialog.show();
  }

  /**
   * Left empty because parsing starts only from the search button.
   */
  @Override
  protected void loadData() {
  }

  @Override
  protected void initStatusBar() {
    ImmersionBar.with(this)
        .statusBarColorInt(Color.WHITE)
        .statusBarDarkFont(true, 0.2f)
        .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        .flymeOSStatusBarFontColor("#000000")
        .init();
  }

  @Override
  protected void initView() {
    CommonActionBar cab_actionbar = (CommonActionBar) findCachedViewById(R.id.cab_actionbar);
    cab_actionbar.setLeftBtn(clickListener);
    cab_actionbar.setTxtRightBtn(clickListener);
    EditText et_search = (EditText) findCachedViewById(R.id.et_search);
    et_search.setHint("请将推文地址复制粘贴到此处");

    // Every editor action, whatever its id, is routed to the search button, so the keyboard's
    // action key and the button share one path.
    et_search.setOnEditorActionListener((v, actionId, event) -> {
      ((TextView) findCachedViewById(R.id.tv_search)).performClick();
      return true;
    });

    et_search.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
        ImageButton ib_search_clear = (ImageButton) findCachedViewById(R.id.ib_search_clear);
        // The clear button is visible only while the box holds text, and a null Editable counts as
        // empty.
        ib_search_clear.setVisibility((p0 != null ? p0.length() : 0) > 0 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
    });
    ((ImageButton) findCachedViewById(R.id.ib_search_clear)).setOnClickListener(v ->
        ((EditText) findCachedViewById(R.id.et_search)).setText(""));

    ((TextView) findCachedViewById(R.id.tv_search)).setOnClickListener(v -> {
      // While a request is pending, a second tap only shows the dialog again and sends nothing.
      if (fetching) {
        showLoading("推文拉取中");
        return;
      }
      String url = ((EditText) findCachedViewById(R.id.et_search)).getText().toString();
      if (StringsKt.isBlank(url)) {
        ToastUtils.showShort("请输入推文地址");
      } else if (!url.startsWith("http")) {
        ToastUtils.showShort("请输入有效推文地址");
      } else {
        // fetching is set only after both checks pass, so an invalid entry leaves the button ready
        // for another try.
        KeyboardUtils.hideSoftInput(this);
        showLoading("推文拉取中");
        fetching = true;
        ArticleInputPresenter presenter = getPresenter();
        if (presenter != null) {
          presenter.parseArticleUrl(url);
        }
      }
    });
  }

  @Override
  protected void initParams(Bundle bundle) {
    // This registration pairs with the unregister in onDestroy. EventBus throws if the same
    // subscriber is registered twice.
    EventBus.getDefault().register(this);
    readArguments(bundle != null ? bundle : getIntent().getExtras());
  }

  @Override
  protected void initContentView(Bundle bundle) {
    setContentView(R.layout.activity_article_input);
    // The fragment is placed right after the layout is set, because rl_fragment exists only from
    // then on.
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.replace(R.id.rl_fragment, listFragment);
    ft.commit();
  }

  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  protected ArticleInputPresenter createPresenter() {
    return new ArticleInputUrlPresenterImpl(this);
  }

  @Override
  protected void onDestroy() {
    // Unregistering first stops refresh events from reaching the fragment during teardown. The
    // dialog is dismissed so that it does not outlive the activity's window.
    EventBus.getDefault().unregister(this);
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void showArticleUrl(ArticleInputUrl url) {
    // The dialog is dismissed before the next screen opens, and the parsed result is passed as the
    // bundle value under article.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    ActivityUtils.startActivity(
        BundleKt.bundleOf(new Pair<>("article", url)),
        ArticleInputSureActivity.class
    );
    // The flag clears only after the next screen has been started, so coming back to this screen
    // allows a new request.
    fetching = false;
  }

  @Override
  public void showUrlError(String msg) {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    ToastUtils.showShort(msg);
    fetching = false;
  }

  /**
   * Delivered on the main thread, so the fragment can be called directly. The search uses an empty
   * query.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public final void onEventArticleInputRefresh(ArticleInputRefreshEvent event) {
    listFragment.search("");
  }
}
